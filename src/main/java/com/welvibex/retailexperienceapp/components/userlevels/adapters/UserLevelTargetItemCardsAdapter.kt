/*
 * Shows a list of level-target cards in a RecyclerView using one of three layouts (progress,
 * status or certificate), chosen from each card's viewType string. getItemViewType maps that
 * string to a constant, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills the holder, switching again on the card's title to pick labels, click
 * callbacks and progress values. In most branches a card counts as achieved when its status equals
 * "Qualified" or "Changed by Admin" ignoring case, and that drives the done-by date, the achieved
 * icons and which layout is visible. Title taps and the certificate upload tap go to the two
 * listener interfaces passed in. A certificate delete goes through a confirmation dialog, then the
 * Retrofit call in deleteCertificate, and on success recreates the hosting SEUserLevelActivity.
 */
package com.welvibex.retailexperienceapp.components.userlevels.adapters

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welvibex.myschneider_electrician.R
import com.welvibex.retailexperienceapp.components.userlevels.models2.UserCardCustomData
import com.welvibex.retailexperienceapp.components.userlevels.views.SEUserLevelActivity
import com.welvibex.retailexperienceapp.models.CertificateDeleteModel
import com.welvibex.retailexperienceapp.utils.RetailUtils
import app.api2.RetailApi
import app.database.RetailDatabaseHelper
import org.json.JSONObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * Cards are read by position from listOfCards, and the adapter never adds or removes entries, so
 * whoever owns the list must notify the adapter after changing it. onTargetOnClickListener
 * receives the title taps of several progress and status cards, and intentLaunchListener receives
 * the certificate upload tap with the card's id.
 */
class UserLevelTargetItemCardsAdapter(
    private val listOfCards: ArrayList<UserCardCustomData>,
    val onTargetOnClickListener: LevelClickListener,
    val intentLaunchListener: IntentLaunchListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG = "UserLevelTargetItemCardsAdapter"

    /**
     * View type constants returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; all three places must agree, because onBindViewHolder casts the holder by
     * its type without checking.
     */
    companion object {
        const val VIEW_TYPE_PROGRESS = 0
        const val VIEW_TYPE_STATUS = 1
        const val VIEW_TYPE_CERTIFICATE = 2
    }

    /**
     * Fills the done-by line of an achieved card with the text_by string wrapped around the first
     * date slab's achievementDate, passed through RetailUtils.formatMonthYear, and sets its colour
     * to colorTextBlack2. If dateSlabs is null or empty, or the first slab has no achievementDate,
     * the view is not changed at all. Only index 0 is read, and any later slabs are ignored.
     */
    private fun setAchievedTextColor(position: Int, tvDoneBy: TextView) {
        if (listOfCards[position].dateSlabs != null && listOfCards[position].dateSlabs!!.isNotEmpty()) {
            // get(0) cannot go out of range, because the line above already confirmed that the
            // list is non-empty.
            val achievementDate = listOfCards[position].dateSlabs?.get(0)?.achievementDate
            if (achievementDate != null) {
                tvDoneBy.text = tvDoneBy.context.getString(
                    R.string.text_by,
                    RetailUtils.formatMonthYear(achievementDate.toString())
                )
                tvDoneBy.setTextColor(
                    ContextCompat.getColor(
                        tvDoneBy.context,
                        R.color.colorTextBlack2
                    )
                )
            }
        }
    }


    /**
     * The card count is the list size, so an empty list shows no cards.
     */
    override fun getItemCount(): Int {
        return listOfCards.size
    }

    /**
     * Matches the card's viewType exactly, including case: "Status" gives 1, "Certificate" gives
     * 2, and any other value, such as "status" or "Progress", falls back to the progress layout 0.
     */
    override fun getItemViewType(position: Int): Int {
        val card = listOfCards[position]
        return when (card.viewType) {
            "Status" -> VIEW_TYPE_STATUS
            "Certificate" -> VIEW_TYPE_CERTIFICATE
            else -> VIEW_TYPE_PROGRESS
        }
    }

 /**
  * Sends a delete request for one certificate, identified by the criteria id and the certificate
  * id, using the access token stored in RetailDatabaseHelper. The call is enqueued, so the method
  * returns at once and the result arrives later in the callback; cntxt is used only there, for the
  * toast and the reload.
  */
 private fun deleteCertificate(genericCriteriaId :String,certificateId:String,cntxt:Context){

     val userLevelDeleteModel = CertificateDeleteModel(genericCriteriaId,certificateId)
     val DeletecertificateApi = RetailApi.getInstance()
         .deleteCertificate(RetailDatabaseHelper.getInstance().accessToken,userLevelDeleteModel)

     // On Android, Retrofit runs these callbacks on the main thread, which is why onResponse can
     // show a toast and recreate the activity directly.
     DeletecertificateApi.enqueue(object : Callback<ResponseBody> {
         // A transport failure ends here with nothing shown, and the screen is not reloaded.
         override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
         }
         @SuppressLint("NotifyDataSetChanged")
         override fun onResponse(
             call: Call<ResponseBody>,
             response: Response<ResponseBody>
         ) {
             // Any exception in this block is caught below and only printed, and the screen is
             // then not reloaded. Sources include a null body, a body that is not a JSON object,
             // or a context that is not an SEUserLevelActivity.
             try {
                 // Responses outside the 2xx range skip this block, so they show nothing and do
                 // not reload.
                 if (response.isSuccessful()) {
                     // The body is read once as a string and parsed. Text that is not a JSON
                     // object makes JSONObject throw, which skips both the toast and the reload.
                     val obj = JSONObject(
                         response.body()!!.string()
                     )

                     // The toast shows the JSON text of the parsed response object, not a fixed
                     // message.
                     Toast.makeText(cntxt,"$obj",Toast.LENGTH_SHORT).show()

                     // Reload the screen so the deleted certificate disappears
                     val mContext = cntxt as SEUserLevelActivity?
                     mContext?.recreate()
                 }
             } catch (e: Exception) {
                 e.printStackTrace()
             }
         }
     })

 }

    /**
     * Fills a recycled holder for the card at position. The holder is cast according to
     * itemViewType, which onCreateViewHolder built for the same constant, so the casts below hold
     * as long as both methods agree. Both typefaces are loaded from assets on every bind.
     */
    @SuppressLint("SetTextI18n", "LongLogTag")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = Typeface.createFromAsset(holder.itemView.context.assets, "nunito-regular.ttf")
        val typeSemibold =
            Typeface.createFromAsset(holder.itemView.context.assets, "Nunito-SemiBold.ttf")

        when (holder.itemViewType) {
            VIEW_TYPE_PROGRESS -> {
                val progressHolder = holder as UserLevelTargetItemCardsHolder
                // Expand or collapse the card description
                holder.itemView.findViewById<AppCompatImageView>(R.id.expand).setOnClickListener {
                    // The arrow's rotation is the only record of the expanded state. At 0 the card
                    // is collapsed, so a tap shows the description and turns the arrow to 180; any
                    // other angle hides the description and resets the arrow to 0.
                    if (progressHolder.iv_down_arrow.rotation == 0f) {
                        progressHolder.tv_description.visibility = View.VISIBLE
                        progressHolder.iv_down_arrow.rotation = 180f
                    } else {
                        progressHolder.tv_description.visibility = View.GONE
                        progressHolder.iv_down_arrow.rotation = 0f
                    }
                }

                // The achieved icon is hidden first, so titles whose branch never sets it (Sell
                // through and the generic fallback) do not keep the icon left over from a recycled
                // achieved card.
                progressHolder.iv_achived_numeric.visibility = View.GONE
                // Branches on the card's title by exact match. Referrals, Learning Video and
                // Invoice attach a title tap callback; the other titles attach an empty one.
                when (listOfCards[position].title) {
                    "Referrals" -> {
                        progressHolder.tv_card_title.setOnClickListener {
                            onTargetOnClickListener.onClickOfInvite()
                        }
                        progressHolder.tv_card_title.text = listOfCards[position].subTitle
                        progressHolder.tv_description.text = listOfCards[position].description
                        // The heading is the invite string followed by the target; for example,
                        // quantity 5 gives invite_str + " 5".
                        progressHolder.watch_heading.text =
                            progressHolder.watch_heading.context.resources.getString(R.string.invite_str) + " " + listOfCards[position].quantity

                        // Achieved means a status equal to "Qualified" or "Changed by Admin"
                        // regardless of case, so "QUALIFIED" matches; Locale.ROOT keeps the
                        // lowercasing independent of the device language. Achieved cards show the
                        // achievement date. Other cards show the end date when one is set, and
                        // with an empty endDate the done-by text is not changed.
                        if (listOfCards[position].status.lowercase(Locale.ROOT) == "Qualified".lowercase(
                                Locale.ROOT
                            ) || listOfCards[position].status.lowercase(Locale.ROOT) == "Changed by Admin".lowercase(
                                Locale.ROOT
                            )
                        ) {
                            setAchievedTextColor(position, progressHolder.tv_done_by)
                        } else if (listOfCards[position].endDate.isNotEmpty()) {
                            progressHolder.tv_done_by.text =
                                progressHolder.tv_done_by.context.getString(
                                    R.string.text_by,
                                    RetailUtils.formatMonthYear(listOfCards[position].endDate)
                                )
                        }

                        // The counts and the bar share one scale: quantityAchieved 3 of quantity 5
                        // shows 3 and 5 and fills the bar to 3/5. max is set before progress
                        // because ProgressBar clamps progress to its current max.
                        progressHolder.tv_achieved_no.text =
                            listOfCards[position].quantityAchieved.toString()
                        progressHolder.tv_target_no.text = listOfCards[position].quantity.toString()
                        progressHolder.progress_bar.max = listOfCards[position].quantity
                        progressHolder.progress_bar.progress = listOfCards[position].quantityAchieved
                        progressHolder.iv_title_iv.setImageResource(listOfCards[position].imageSrcId)

                        // The two arms differ only in the achieved icon's visibility; the max and
                        // progress values they write are the same ones set just above.
                        if ((listOfCards[position].status.lowercase(Locale.ROOT)
                                    != "Qualified".lowercase(
                                Locale.ROOT
                            )) && (listOfCards[position].status.lowercase(Locale.ROOT)
                                    != "Changed by Admin".lowercase(Locale.ROOT))
                        ) {
                            progressHolder.iv_achived_numeric.visibility = View.GONE
                            // max already equals quantity from the lines above, so writing
                            // progress first here is not clamped by an older max.
                            progressHolder.progress_bar.progress =
                                listOfCards[position].quantityAchieved
                            progressHolder.progress_bar.max = listOfCards[position].quantity
                        } else {
                            progressHolder.iv_achived_numeric.visibility = View.VISIBLE
                            progressHolder.progress_bar.max = listOfCards[position].quantity
                            progressHolder.progress_bar.progress =
                                listOfCards[position].quantityAchieved
                        }
                    }

                    "Learning Video" -> {
                        // Uses the same layout rules as Referrals, but with the watch string in
                        // the heading and the learning-video callback on the title.
                        progressHolder.tv_card_title.setOnClickListener {
                      onTargetOnClickListener.onClickOfLearningVideo()
                        }
                        progressHolder.tv_card_title.text = listOfCards[position].subTitle
                        progressHolder.tv_description.text = listOfCards[position].description
                        progressHolder.watch_heading.text =
                            progressHolder.watch_heading.context.getString(R.string.watch_txt) +
                                    " " + listOfCards[position].quantity

                        if (listOfCards[position].status.lowercase(Locale.ROOT) == "Qualified".lowercase(
                                Locale.ROOT
                            ) || listOfCards[position].status.lowercase(Locale.ROOT) == "Changed by Admin".lowercase(
                                Locale.ROOT
                            )
                        ) {
                            setAchievedTextColor(position, progressHolder.tv_done_by)
                        } else if (listOfCards[position].endDate.isNotEmpty()) {
                            progressHolder.tv_done_by.text =
                                progressHolder.tv_done_by.context.getString(
                                    R.string.text_by,
                                    RetailUtils.formatMonthYear(listOfCards[position].endDate)
                                )
                        }

                        progressHolder.tv_achieved_no.text =
                            listOfCards[position].quantityAchieved.toString()
                        progressHolder.tv_target_no.text = listOfCards[position].quantity.toString()
                        progressHolder.progress_bar.max = listOfCards[position].quantity
                        progressHolder.progress_bar.progress = listOfCards[position].quantityAchieved
                        progressHolder.iv_title_iv.setImageResource(listOfCards[position].imageSrcId)

                        // The icon test matches the achieved test above, case-insensitively on
                        // "Qualified" and "Changed by Admin".
                        if (listOfCards[position].status.lowercase(Locale.ROOT) == "Qualified".lowercase(
                                Locale.ROOT
                            ) || listOfCards[position].status.lowercase(Locale.ROOT) == "Changed by Admin".lowercase(
                                Locale.ROOT
                            )
                        ) {
                            progressHolder.iv_achived_numeric.visibility = View.VISIBLE
                            progressHolder.progress_bar.max = listOfCards[position].quantity
                            progressHolder.progress_bar.progress =
                                listOfCards[position].quantityAchieved
                        } else {
                            progressHolder.iv_achived_numeric.visibility = View.GONE
                            progressHolder.progress_bar.progress =
                                listOfCards[position].quantityAchieved
                            progressHolder.progress_bar.max = listOfCards[position].quantity
                        }
                    }

                    "Invoice" -> {
                        progressHolder.tv_card_title.setOnClickListener {
                            onTargetOnClickListener.onClickOfInvoice()
                        }
                        progressHolder.tv_card_title.text = listOfCards[position].subTitle
                        progressHolder.tv_description.text = listOfCards[position].description

                        // The heading wording follows selectType. "Amount" uses str_worth, the two
                        // points values use earn_txt, the two invoice values use upload_str, and
                        // any other value shows only a space and the quantity, for example " 10".
                        progressHolder.watch_heading.text = when (listOfCards[position].selectType) {
                            "Amount" -> progressHolder.watch_heading.context.resources.getString(R.string.str_worth) + " " + listOfCards[position].quantity

                            "Points", "Number of Points(Transactional)" -> progressHolder.watch_heading.context.resources.getString(
                                R.string.earn_txt
                            ) + " " + listOfCards[position].quantity

                            "Invoice", "Number of Invoices" -> progressHolder.watch_heading.context.resources.getString(
                                R.string.upload_str
                            ) + " " + listOfCards[position].quantity

                            else -> " " + listOfCards[position].quantity
                        }

                        if (listOfCards[position].status.lowercase(Locale.ROOT) == "Qualified".lowercase(
                                Locale.ROOT
                            ) || listOfCards[position].status.lowercase(Locale.ROOT) == "Changed by Admin".lowercase(
                                Locale.ROOT
                            )
                        ) {
                            setAchievedTextColor(position, progressHolder.tv_done_by)
                        } else if (listOfCards[position].endDate.isNotEmpty()) {
                            progressHolder.tv_done_by.text =
                                progressHolder.tv_done_by.context.getString(
                                    R.string.text_by,
                                    RetailUtils.formatMonthYear(listOfCards[position].endDate)
                                )
                        }

                        progressHolder.tv_achieved_no.text =
                            listOfCards[position].quantityAchieved.toString()
                        progressHolder.tv_target_no.text = listOfCards[position].quantity.toString()
                        progressHolder.progress_bar.max = listOfCards[position].quantity
                        progressHolder.progress_bar.progress = listOfCards[position].quantityAchieved
                        progressHolder.iv_title_iv.setImageResource(listOfCards[position].imageSrcId)

                        // An achieved Invoice card replaces the heading chosen above with
                        // target_acheived_txt in colorPrimary, so the selectType wording appears
                        // only while the target is open. Unlike the other progress titles, this
                        // branch does not write the bar values a second time.
                        if (listOfCards[position].status.lowercase(Locale.ROOT) != "Qualified".lowercase(Locale.ROOT) && listOfCards[position].status.lowercase(Locale.ROOT) != "Changed by Admin".lowercase(
                                Locale.ROOT
                            )
                        ) {
                            progressHolder.iv_achived_numeric.visibility = View.GONE

                        } else {
                            progressHolder.iv_achived_numeric.visibility = View.VISIBLE
                            progressHolder.watch_heading.text =
                                progressHolder.watch_heading.context.getString(R.string.target_acheived_txt)
                            progressHolder.watch_heading.setTextColor(
                                ContextCompat.getColor(
                                    progressHolder.watch_heading.context,
                                    R.color.colorPrimary
                                )
                            )
                        }
                    }

                    "Sell through" -> {
                        // An empty listener replaces any listener a recycled holder still carries
                        // from a previous card, so tapping a Sell through title does nothing.
                        progressHolder.tv_card_title.setOnClickListener {

                        }
                        progressHolder.tv_card_title.text = listOfCards[position].subTitle
                        progressHolder.tv_description.text = listOfCards[position].description
                        // The remaining worth is amount minus quantityAchieved; for example,
                        // amount 5000 with 1200 achieved gives 3800, shown between str_worth and
                        // more_str.
                        val targetWorth = listOfCards[position].amount - listOfCards[position].quantityAchieved
                        progressHolder.watch_heading.text =
                            progressHolder.watch_heading.context.getString(R.string.str_worth) + " " + targetWorth + progressHolder.watch_heading.context.getString(
                                R.string.more_str
                            )

                        if (listOfCards[position].status.lowercase(Locale.ROOT) == "Qualified".lowercase(
                                Locale.ROOT
                            ) || listOfCards[position].status.lowercase(Locale.ROOT) == "Changed by Admin".lowercase(
                                Locale.ROOT
                            )
                        ) {
                            setAchievedTextColor(position, progressHolder.tv_done_by)
                        } else if (listOfCards[position].endDate.isNotEmpty()) {
                            progressHolder.tv_done_by.text =
                                progressHolder.tv_done_by.context.getString(
                                    R.string.text_by,
                                    RetailUtils.formatMonthYear(listOfCards[position].endDate)
                                )
                        }

                        progressHolder.tv_achieved_no.text =
                            listOfCards[position].quantityAchieved.toString()
                        // The target label shows amount, and the bar below is scaled by
                        // amount too.
                        progressHolder.tv_target_no.text = listOfCards[position].amount.toString()
                        progressHolder.progress_bar.max = listOfCards[position].amount.toInt()
                        progressHolder.progress_bar.progress = listOfCards[position].quantityAchieved
                        progressHolder.iv_title_iv.setImageResource(listOfCards[position].imageSrcId)
                    }

                    "Commerce Connector" -> {
                        // The empty listener clears any title callback left on a recycled holder,
                        // so Commerce Connector titles do nothing on tap.
                        progressHolder.tv_card_title.setOnClickListener {

                        }
                        progressHolder.tv_card_title.text = listOfCards[position].subTitle
                        progressHolder.tv_description.text = listOfCards[position].description

                        // "Number of Orders" puts the quantity after the quotations title,
                        // "Amount" puts it after str_worth, and any other selectType shows the
                        // quotations title with no number.
                        when (listOfCards[position].selectType) {
                            "Number of Orders" -> progressHolder.watch_heading.text =
                                progressHolder.watch_heading.context.getString(R.string.quotations_screen_title) + " " + listOfCards[position].quantity

                            "Amount" -> progressHolder.watch_heading.text =
                                progressHolder.watch_heading.context.getString(R.string.str_worth) + " " + listOfCards[position].quantity

                            else -> progressHolder.watch_heading.text =
                                progressHolder.watch_heading.context.getString(R.string.quotations_screen_title)
                        }

                        if (listOfCards[position].status.lowercase(Locale.ROOT) == "Qualified".lowercase(
                                Locale.ROOT
                            ) || listOfCards[position].status.lowercase(Locale.ROOT) == "Changed by Admin".lowercase(
                                Locale.ROOT
                            )
                        ) {
                            setAchievedTextColor(position, progressHolder.tv_done_by)
                        } else if (listOfCards[position].endDate.isNotEmpty()) {
                            progressHolder.tv_done_by.text =
                                progressHolder.tv_done_by.context.getString(
                                    R.string.text_by,
                                    RetailUtils.formatMonthYear(listOfCards[position].endDate)
                                )
                        }

                        progressHolder.tv_achieved_no.text =
                            listOfCards[position].quantityAchieved.toString()
                        progressHolder.tv_target_no.text = listOfCards[position].quantity.toString()
                        progressHolder.progress_bar.max = listOfCards[position].quantity
                        progressHolder.progress_bar.progress = listOfCards[position].quantityAchieved
                        progressHolder.iv_title_iv.setImageResource(listOfCards[position].imageSrcId)

                        if (listOfCards[position].status != "Qualified" && listOfCards[position].status.lowercase(Locale.ROOT) != "Changed by Admin".lowercase(
                                Locale.ROOT
                            )
                        ) {
                            progressHolder.iv_achived_numeric.visibility = View.GONE
                            progressHolder.progress_bar.progress =
                                listOfCards[position].quantityAchieved
                            progressHolder.progress_bar.max = listOfCards[position].quantity
                        } else {
                            progressHolder.iv_achived_numeric.visibility = View.VISIBLE
                            progressHolder.progress_bar.max = listOfCards[position].quantity
                            progressHolder.progress_bar.progress =
                                listOfCards[position].quantityAchieved
                        }
                    }

                    else -> {
                        // The empty listener clears any callback left from an earlier bind, so
                        // unmatched titles do nothing on tap.
                        progressHolder.tv_card_title.setOnClickListener {

                        }
                        // Titles not named above are filled only when subType is "generic" and
                        // targetType is "Numeric", and the heading then comes straight from
                        // actionText. Other cards get no text, numbers or image here, only the
                        // empty title listener and the shared typefaces below.
                        if (listOfCards[position].subType == "generic" && listOfCards[position].targetType == "Numeric") {
                            progressHolder.tv_card_title.text = listOfCards[position].subTitle
                            progressHolder.tv_description.text = listOfCards[position].description
                            progressHolder.watch_heading.text = listOfCards[position].actionText

                            if (listOfCards[position].status.lowercase(Locale.ROOT) == "Qualified".lowercase(
                                    Locale.ROOT
                                ) || listOfCards[position].status.lowercase(Locale.ROOT) == "Changed by Admin".lowercase(
                                    Locale.ROOT
                                )
                            ) {
                                setAchievedTextColor(position, progressHolder.tv_done_by)
                            } else if (listOfCards[position].endDate.isNotEmpty()) {
                                // The end date is shown on its own here, without the text_by
                                // wording that the named titles wrap around it.
                                progressHolder.tv_done_by.text =
                                    "" + RetailUtils.formatMonthYear(listOfCards[position].endDate)
                            }

                            progressHolder.tv_achieved_no.text =
                                listOfCards[position].quantityAchieved.toString()
                            progressHolder.tv_target_no.text =
                                listOfCards[position].quantity.toString()
                            progressHolder.progress_bar.max = listOfCards[position].quantity
                            progressHolder.progress_bar.progress =
                                listOfCards[position].quantityAchieved
                            progressHolder.iv_title_iv.setImageResource(listOfCards[position].imageSrcId)
                        }
                    }
                }

                // Fonts are applied after the switch, so every progress branch, including ones
                // that set no text, ends with the same typefaces.
                progressHolder.tv_description.typeface = type
                progressHolder.tv_card_title.typeface = type
                progressHolder.watch_heading.typeface = typeSemibold
                progressHolder.tv_done_by.typeface = type
                progressHolder.tv_achieved.typeface = type
                progressHolder.tv_achieved_no.typeface = type
                progressHolder.tv_target.typeface = type
                progressHolder.tv_target_no.typeface = type
            }

            VIEW_TYPE_STATUS -> {
                val statusHolder = holder as UserLevelTargetItemCardsStatusHolder

                // Status cards toggle when the arrow itself is tapped, whereas progress and
                // certificate cards listen on the separate expand view. Rotation 0 again means
                // collapsed.
                statusHolder.iv_down_arrow.setOnClickListener {
                    if (statusHolder.iv_down_arrow.rotation == 0f) {
                        statusHolder.tv_description.visibility = View.VISIBLE
                        statusHolder.iv_down_arrow.rotation = 180f
                    } else {
                        statusHolder.tv_description.visibility = View.GONE
                        statusHolder.iv_down_arrow.rotation = 0f
                    }
                }

                // Status cards show a text requirement instead of numbers. Achievement swaps which
                // of the two status rows is visible rather than filling a bar.
                when (listOfCards[position].title) {
                    "Profile Specific Fields" -> {
                        statusHolder.tv_card_title.setOnClickListener {
                        onTargetOnClickListener.onClickOfProfile()
                        }
                        statusHolder.tv_card_title.text = listOfCards[position].subTitle
                        // Only a non-null description is written; when it is null, the view keeps
                        // its current text.
                        if (listOfCards[position].description != null) {
                            statusHolder.tv_description.text = listOfCards[position].description
                        }
                        // Specific fields put str_fill before the field name; for example, field
                        // "City" gives str_fill + " City".
                        statusHolder.tv_kindly_fill.text = statusHolder.tv_kindly_fill.context.resources.getString(R.string.str_fill) + " " + listOfCards[position].field
                        statusHolder.iv_title_iv.setImageResource(listOfCards[position].imageSrcId)

                        // An achieved status hides the unachieved row and shows the achieved row.
                        // Otherwise the reverse happens, and the unachieved label is set to
                        // status_str followed by " :".
                        if (listOfCards[position].status.lowercase(Locale.ROOT) == "Qualified".lowercase(
                                Locale.ROOT
                            ) || listOfCards[position].status.lowercase(Locale.ROOT) == "Changed by Admin".lowercase(
                                Locale.ROOT
                            )
                        ) {
                            statusHolder.rl_un_achieved.visibility = View.GONE
                            statusHolder.rl_achieved.visibility = View.VISIBLE
                        } else {
                            statusHolder.tv_un_achieved.text = statusHolder.tv_un_achieved.context.getString(R.string.status_str) + " :"
                            statusHolder.rl_un_achieved.visibility = View.VISIBLE
                            statusHolder.rl_achieved.visibility = View.GONE
                        }
                    }

                    "Profile Mandatory Field" -> {
                        statusHolder.tv_card_title.setOnClickListener {
                            onTargetOnClickListener.onClickOfProfile()
                        }
                        statusHolder.tv_card_title.text = listOfCards[position].subTitle
                        statusHolder.tv_description.text = listOfCards[position].description
                        // Mandatory fields show the field text as it is, without the str_fill
                        // prefix used for specific fields.
                        statusHolder.tv_kindly_fill.text = listOfCards[position].field
                        statusHolder.iv_title_iv.setImageResource(listOfCards[position].imageSrcId)

                        if (listOfCards[position].status.lowercase(Locale.ROOT) == "Qualified".lowercase(
                                Locale.ROOT
                            ) || listOfCards[position].status.lowercase(Locale.ROOT) == "Changed by Admin".lowercase(
                                Locale.ROOT
                            )
                        ) {
                            statusHolder.rl_un_achieved.visibility = View.GONE
                            statusHolder.rl_achieved.visibility = View.VISIBLE
                        } else {
                            statusHolder.rl_un_achieved.visibility = View.VISIBLE
                            statusHolder.tv_un_achieved.text = statusHolder.tv_un_achieved.context.getString(R.string.status_str) + " :"
                            statusHolder.rl_achieved.visibility = View.GONE
                        }
                    }

                    else -> {
                        // Other status titles show the title itself rather than subTitle, and no
                        // click listener is set on it.
                        statusHolder.tv_card_title.text = listOfCards[position].title
                        statusHolder.tv_description.text = listOfCards[position].description
                        statusHolder.tv_kindly_fill.text = listOfCards[position].field
                        statusHolder.iv_title_iv.setImageResource(listOfCards[position].imageSrcId)

                        if (listOfCards[position].status.lowercase(Locale.ROOT) == "Qualified".lowercase(
                                Locale.ROOT
                            ) || listOfCards[position].status.lowercase(Locale.ROOT) == "Changed by Admin".lowercase(
                                Locale.ROOT
                            )
                        ) {
                            statusHolder.rl_un_achieved.visibility = View.GONE
                            statusHolder.rl_achieved.visibility = View.VISIBLE
                        } else {
                            statusHolder.rl_un_achieved.visibility = View.VISIBLE
                            statusHolder.tv_un_achieved.text = statusHolder.tv_un_achieved.context.getString(R.string.status_str) + " :"
                            statusHolder.rl_achieved.visibility = View.GONE
                        }
                    }
                }

                statusHolder.tv_description.typeface = type
                statusHolder.tv_card_title.typeface = type
                statusHolder.tv_kindly_fill.typeface = typeSemibold
                statusHolder.tv_un_achieved.typeface = type
                statusHolder.tv_achieved_tv.typeface = type
                statusHolder.tv_status_value.typeface = type
            }

            VIEW_TYPE_CERTIFICATE -> {
                // The cast relies on onCreateViewHolder having built a
                // UserLevelItemCardsCertificateHolderTarget for type 2.
                val userLevelItemCardsHolderTarget = holder as UserLevelItemCardsCertificateHolderTarget
                // The upload text passes the card's id to intentLaunchListener; the lambda
                // captures position at bind time.
                userLevelItemCardsHolderTarget.tv_upload_txt.setOnClickListener {
                    intentLaunchListener.onclickOfLaunchPdf(listOfCards[position].id)
                }
                userLevelItemCardsHolderTarget.tv_description.setText(listOfCards[position].description)

                holder.itemView.findViewById<AppCompatImageView>(R.id.expand)
                    .setOnClickListener {
                        if (userLevelItemCardsHolderTarget.iv_down_arrow.rotation == 0f) {
                            userLevelItemCardsHolderTarget.tv_description.visibility = View.VISIBLE
                            userLevelItemCardsHolderTarget.iv_down_arrow.rotation = 180f
                        } else {
                            userLevelItemCardsHolderTarget.tv_description.visibility = View.GONE
                            userLevelItemCardsHolderTarget.iv_down_arrow.rotation = 0f
                        }
                    }

                // First pass: an achieved status hides the upload row and shows achieved_txt with
                // a tick; otherwise it shows the upload row, not_achieved_txt, a red alert icon
                // and the end date wrapped in text_by. Both arms show the unachieved layout, which
                // the certificateStatus test below may hide again, so that test must stay after
                // this one.
                if (listOfCards[position].status.lowercase(Locale.ROOT) == "Qualified".lowercase(
                        Locale.ROOT
                    ) || listOfCards[position].status.lowercase(Locale.ROOT) == "Changed by Admin".lowercase(
                        Locale.ROOT
                    )
                ) {
                    userLevelItemCardsHolderTarget.certificate_un_achieved_ll.visibility =
                        View.VISIBLE
                    // rl_upload and iv_achieved are nullable holder fields, and the safe calls
                    // skip the update when they are null.
                    userLevelItemCardsHolderTarget.rl_upload?.visibility = View.GONE
                    userLevelItemCardsHolderTarget.tv_value_achieved.text =
                        userLevelItemCardsHolderTarget.tv_value_achieved.context.getString(
                            R.string.achieved_txt
                        )
                    userLevelItemCardsHolderTarget.iv_achieved?.setImageResource(R.drawable.ic_tick)
                } else {
                    userLevelItemCardsHolderTarget.certificate_un_achieved_ll.visibility =
                        View.VISIBLE
                    userLevelItemCardsHolderTarget.rl_upload?.visibility = View.VISIBLE
                    userLevelItemCardsHolderTarget.tv_value_achieved.text =
                        userLevelItemCardsHolderTarget.tv_value_achieved.context.getString(
                            R.string.not_achieved_txt
                        )
                    userLevelItemCardsHolderTarget.iv_achieved?.setImageResource(R.drawable.ic_red_alert)
                    userLevelItemCardsHolderTarget.tv_get_certified_date.text =
                        userLevelItemCardsHolderTarget.tv_get_certified_date.context.getString(
                            R.string.text_by,
                            RetailUtils.formatMonthYear(listOfCards[position].endDate)
                        )
                }

                // certificateStatus is compared case-sensitively. "Pending" and "Verified" both
                // switch to the achieved layout with the certificate image, and only Pending shows
                // the delete icon.
                if (listOfCards[position].certificateStatus
                        .equals("Pending")
                ) {
                    userLevelItemCardsHolderTarget.certificate_achieved_ll.visibility =
                        View.VISIBLE
                    userLevelItemCardsHolderTarget.certificate_un_achieved_ll.visibility = View.GONE

                    // The image is loaded from certificateFile through the Picasso instance that
                    // RetailUtils.createAuthorizedPicasso returns, with certimg shown until the
                    // load finishes.
                    RetailUtils.createAuthorizedPicasso(userLevelItemCardsHolderTarget.iv_cert.context)
                        .load(listOfCards[position].certificateFile)
                        .placeholder(R.drawable.certimg)
                        .into(userLevelItemCardsHolderTarget.iv_cert)

                    userLevelItemCardsHolderTarget.tv_status.text =
                        userLevelItemCardsHolderTarget.iv_cert.context.resources.getString(R.string.pending_str)
                    userLevelItemCardsHolderTarget.iv_delete.visibility = View.VISIBLE
                }
                else if (listOfCards[position].certificateStatus
                        .equals("Verified")
                ) {
                    userLevelItemCardsHolderTarget.certificate_achieved_ll.visibility =
                        View.VISIBLE
                    userLevelItemCardsHolderTarget.certificate_un_achieved_ll.visibility = View.GONE

                    RetailUtils.createAuthorizedPicasso(userLevelItemCardsHolderTarget.iv_cert.context)
                        .load(listOfCards[position].certificateFile)
                        .placeholder(R.drawable.certimg)
                        .into(userLevelItemCardsHolderTarget.iv_cert)

                    userLevelItemCardsHolderTarget.tv_status.text =
                        userLevelItemCardsHolderTarget.iv_cert.context.resources.getString(R.string.achieved_txt)
                    userLevelItemCardsHolderTarget.iv_delete.visibility = View.GONE
                }
                else {
                    // Any other certificateStatus keeps the card on the unachieved layout prepared
                    // by the first pass.
                    userLevelItemCardsHolderTarget.certificate_achieved_ll.visibility = View.GONE
                    userLevelItemCardsHolderTarget.certificate_un_achieved_ll.visibility =
                        View.VISIBLE
                }

                // A delete tap asks for confirmation in a dialog built from
                // layout_quotation_discard_dialog, with its title and message replaced by the
                // delete strings.
                userLevelItemCardsHolderTarget.iv_delete.setOnClickListener {
                    // Ask for confirmation before deleting the certificate
                    val dialogBuilder: AlertDialog.Builder =
                        AlertDialog.Builder(userLevelItemCardsHolderTarget.iv_delete.context)

                    val layoutInflaterAndroid =
                        LayoutInflater.from(userLevelItemCardsHolderTarget.iv_delete.context)
                    // A null root is passed because the view has no parent yet; the dialog becomes
                    // its parent once it is shown.
                    val dialogView: View =
                        layoutInflaterAndroid.inflate(R.layout.layout_quotation_discard_dialog, null)

                    dialogBuilder.setView(dialogView)

                    val type = Typeface.createFromAsset(
                        userLevelItemCardsHolderTarget.iv_delete.context.assets,
                        "nunito-regular.ttf"
                    )

                    val tvTitle = dialogView.findViewById<TextView>(R.id.tv_screen_title)
                    tvTitle.setText(R.string.delete_image_str)
                    tvTitle.typeface = type

                    val tvConfirmMsg = dialogView.findViewById<TextView>(R.id.tv_discard_msg)
                    tvConfirmMsg.setText(R.string.delete_image_confirm_string)
                    tvConfirmMsg.typeface = type

                    // The dialog is created before the button listeners are attached, so the Yes
                    // and No handlers can capture it and dismiss it.
                    val dialog = dialogBuilder.create()

                    val tvYes = dialogView.findViewById<TextView>(R.id.tv_yes)
                    tvYes.typeface = type
                    tvYes.setOnClickListener {
                        // The dialog closes first. The delete is sent only when the card has both
                        // a referenceId, passed as the generic criteria id, and a certificateId;
                        // if either is null, the tap just closes the dialog.
                        dialog.dismiss()

                        val genricCriteriaId = listOfCards[position].referenceId
                        if (genricCriteriaId != null) {
                            val ceritificateId = listOfCards[position].certificateId
                            if (ceritificateId != null) {
                                deleteCertificate(
                                    genricCriteriaId,
                                    ceritificateId,
                                    userLevelItemCardsHolderTarget.iv_delete.context
                                )
                            }
                        }

                    }

                    // No only closes the dialog and sends nothing.
                    val tvCross = dialogView.findViewById<TextView>(R.id.tv_no)
                    tvCross.typeface = type
                    tvCross.setOnClickListener {
                        dialog.dismiss()
                    }

                    dialog.show()
                }
            }
        }
    }

    /**
     * Inflates the layout for the view type and wraps it in the matching holder. attachToRoot is
     * false, so the layout params come from the RecyclerView parent while attaching is left to the
     * RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_PROGRESS -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.user_level_progress_only_cards, parent, false)
                UserLevelTargetItemCardsHolder(view)
            }

            VIEW_TYPE_STATUS -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.user_level_text_only_cards, parent, false)
                UserLevelTargetItemCardsStatusHolder(view)
            }

            VIEW_TYPE_CERTIFICATE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.certificate_user_cards, parent, false)
                UserLevelItemCardsCertificateHolderTarget(view)
            }

            else -> {
                // This arm is reached only by a type outside the three constants, which
                // getItemViewType never returns; it falls back to the progress layout.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.user_level_progress_only_cards, parent, false)
                UserLevelTargetItemCardsHolder(view)
            }
        }
    }
}
