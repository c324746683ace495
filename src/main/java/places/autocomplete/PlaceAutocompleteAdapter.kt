/*
 * Shows Google Places autocomplete suggestions in a RecyclerView and turns a tapped suggestion
 * into a full Place. Typed text goes through getFilter, whose performFiltering calls
 * findPredictions to query the PlacesClient built in init and wait for the answer. publishResults
 * then swaps the shared predictions list and redraws the rows. Binding, item count and clicks all
 * read that list by position, so it should change only through publishResults. A click fetches the
 * place details asynchronously and passes them to the listener given to setListener, which must be
 * set before any row is tapped.
 */
package places.autocomplete

import android.content.Context
import android.graphics.Typeface
import android.text.style.CharacterStyle
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.locale.LocaleManager
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.welvibex.myschneider_electrician.R
import org.json.JSONException
import java.util.Arrays
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class PlaceAutocompleteAdapter(private val mContext: Context) : RecyclerView.Adapter<PlaceAutocompleteAdapter.PredictionHolder>(), Filterable {
    private val placesClient: PlacesClient
    /**
     * Starts empty so getItemCount reports zero rows before the first query finishes.
     */
    private var predictions: ArrayList<Prediction>? = ArrayList()
    private var listener: PlacesAdapterListener? = null
    /**
     * These spans are handed to getPrimaryText and getFullText, but toString drops the styling, so
     * only the plain text is kept.
     */
    private val boldStyle: CharacterStyle = StyleSpan(Typeface.BOLD)
    private val normalStyle: CharacterStyle = StyleSpan(Typeface.NORMAL)
    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Filter runs this on a worker thread, which is why findPredictions may block here
             * without freezing the UI.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val results = FilterResults()
                val found = findPredictions(constraint)
                if (found != null) {
                    results.values = found
                    results.count = found.size
                }
                return results
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // The list is replaced on the UI thread and redrawn after every query.
                @Suppress("UNCHECKED_CAST")
                predictions = (results.values as? ArrayList<Prediction>) ?: ArrayList()
                notifyDataSetChanged()
            }
        }
    }

    private fun findPredictions(charSequence: CharSequence): ArrayList<Prediction>? {
        val predictionsList = ArrayList<Prediction>()
        // A new session token is made for every query, so consecutive keystrokes are not grouped
        // into one session.
        val token = AutocompleteSessionToken.newInstance()

        LocaleManager.getCurrentLocale().getCountry()
        val request = FindAutocompletePredictionsRequest.builder()
            .setSessionToken(token)
            .setQuery(charSequence.toString())
            .build()
        val task = placesClient.findAutocompletePredictions(request)
        // Blocks the filtering thread until the predictions arrive or the timeout passes.
        try {
            Tasks.await(task, 60, TimeUnit.SECONDS)
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: TimeoutException) {
            e.printStackTrace()
        }
        // Exceptions above are only printed; this check decides the outcome. On a timeout or
        // failure the task is not successful, so an empty list is returned and the rows are
        // cleared.
        if (task.isSuccessful) {
            val findAutocompletePredictionsResponse = task.result
            if (findAutocompletePredictionsResponse != null) {
                for (prediction in findAutocompletePredictionsResponse.getAutocompletePredictions()) {
                    prediction.getPlaceId()

                    // The primary text becomes area and the full text becomes address; for a
                    // prediction with primary text "Main St" and full text "Main St, Springfield",
                    // the name view shows "Main St" and the address view shows the whole line.
                    predictionsList.add(
                        Prediction(
                            prediction.getPlaceId(),
                            prediction.getPrimaryText(normalStyle).toString(),
                            prediction.getFullText(boldStyle).toString()
                        )
                    )
                }
            }
        }
        return predictionsList
    }

    override fun getItemCount(): Int {
        return predictions!!.size
    }

    override fun onBindViewHolder(mPredictionHolder: PredictionHolder, position: Int) {
        mPredictionHolder.address.setText(predictions!![position].address)
        mPredictionHolder.name.setText(predictions!![position].area)
        // Hides the divider under the last row only; with three items, position 2 gets INVISIBLE,
        // which still keeps its space in the layout.
        mPredictionHolder.lineTv.visibility = if (position == predictions!!.size - 1) View.INVISIBLE else View.VISIBLE
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PredictionHolder {
        val mLayoutInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val convertView = mLayoutInflater.inflate(R.layout.inflater_place_layout, viewGroup, false)
        return PredictionHolder(convertView)
    }

    fun setListener(listener: PlacesAdapterListener?) {
        this.listener = listener
    }

    interface PlacesAdapterListener {
        @Throws(JSONException::class)
        fun onPlaceSelected(place: Place?)
    }

    inner class PredictionHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val address: TextView
        val name: TextView
        val lineTv: View
        override fun onClick(v: View) {
            // Reads the current list at click time, so the item matches what is shown now, even if
            // the list changed after binding.
            val item: Prediction = predictions!![adapterPosition]
            if (v.id == R.id.predictedRow) {

                // Specify the fields to return.
                val placeFields = Arrays.asList(Place.Field.ID, Place.Field.ADDRESS_COMPONENTS, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS)

                // Construct a request object, passing the place ID and fields array.
                val request = FetchPlaceRequest.builder(item.placeId.toString(), placeFields)
                    .build()
                // The lookup is asynchronous, so the listener is called later on success. A
                // JSONException thrown by the listener is caught and printed. Only ApiException
                // failures show a toast, and other failures are ignored.
                placesClient.fetchPlace(request)
                    .addOnSuccessListener { response: FetchPlaceResponse ->
                        try {
                            val place = response.place
                            listener!!.onPlaceSelected(place)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }.addOnFailureListener { exception: Exception ->
                        if (exception is ApiException) {
                            Toast.makeText(
                                mContext,
                                "" + exception.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
            }
        }

        init {
            address = itemView.findViewById(R.id.address)
            name = itemView.findViewById(R.id.tvName)
            val layout: RelativeLayout = itemView.findViewById(R.id.predictedRow)
            lineTv = itemView.findViewById(R.id.tvDashLines)
            // The whole row view is the click target, and onClick then checks the clicked view's
            // id.
            itemView.setOnClickListener(this)
        }
    }

    /**
     * toString returns area, so any code that shows a Prediction as a string sees the primary
     * text.
     */
    inner class Prediction(val placeId: CharSequence, val area: CharSequence, val address: CharSequence) {

        override fun toString(): String {
            return area.toString()
        }

    }

    companion object {}

    /**
     * One PlacesClient is created per adapter and shared by filtering and click lookups.
     */
    init {

        // Initialize Places.
        placesClient = Places.createClient(mContext)
    }
}
