/*
 * Lets the user search retailers or distributors within the country, state and city passed in the
 * launching intent, and hands either the chosen seller or a manually typed name and mobile back to
 * the caller as the activity result. Typing in the search view waits 400 ms for a pause, then
 * requests page 1 through the view model. The view model's search LiveData delivers each ApiResult
 * to handleResult, which sets the total count and passes the rows to updateList. Scrolling to the
 * bottom of the scroll view requests the next page while fewer sellers are held than the total.
 * The page number, totalCount, the view model's sellers list and its loading flag are shared by
 * all of these steps.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.searchRetailer.presentation.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SearchView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.welvibex.myschneider_electrician.R
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SESellerModel
import com.welvibex.retailexperienceapp.components.offlineinvoice.searchRetailer.repository.model.ResponseRetailerDistributor
import com.welvibex.retailexperienceapp.utils.RetailUtils

import app.result.ApiResult
import app.databinding.BasePartnerSearchBinding
import app.invoice.adapter.SellerAutocompleteAdapter
import app.dialogs.DialogUtils
import factory.SearchRetailerViewModelFactory
import repository.SearchRetailerRepository
import textlink.TextLinkHelper
import partnersearch.PartnerSearchViewModel
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

import java.io.IOException
import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Activity to search and select retailers or distributors.
 * Supports auto-suggestions, pagination, and API error handling.
 */
class SESearchRetailer : SEBaseLocActivity(), SellerAutocompleteAdapter.SellerSelectListener {

    lateinit var binding: BasePartnerSearchBinding
    private val viewModel: PartnerSearchViewModel by viewModels {
        SearchRetailerViewModelFactory(SearchRetailerRepository())
    }

    /**
     * Created only when a first-page response with data arrives; later pages only notify it of
     * inserted rows.
     */
    private lateinit var mPartnerSearchAdapter: SellerAutocompleteAdapter
    /**
     * Total matches reported by the server; while it is 0, scrolling never loads another page.
     */
    private var totalCount: Int = 0
    /**
     * Page of the most recent request; a new query resets it to 1, and each bottom scroll
     * increments it.
     */
    private var page: Int = 1
    private var country: String = ""
    /**
     * "All" stands in for an empty state or city given by the intent.
     */
    private var state: String = "All"
    private var city: String = "All"
    /**
     * Milliseconds of quiet typing before a search starts.
     */
    private val debounceDelay = 400

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_retailer)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this

        initView()
        setupAddRetailerLink()
        observers()
        readIntentExtras()
        attachScrollListener()
    }

    private fun onBackClicked(view: View) = onBackPressed()

    private fun initView() {
        binding.includedLayout.titleText.text = getString(R.string.editinvoicepagetitle)
    }

    private fun observers() {
        viewModel.searchResult().observe(this) { result ->
            handleResult(result)
        }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Runs on the main dispatcher, so the page reset and the fetch happen on the UI
            // thread; job holds the one pending search.
            private var scope = CoroutineScope(Dispatchers.Main)
            private var job: Job? = null

            // Submitting starts no search of its own; only text changes trigger searches.
            override fun onQueryTextSubmit(query: String) = true

            override fun onQueryTextChange(newText: String): Boolean {
                // Cancelling the pending search means only the last change in a burst fires;
                // typing "abc" quickly sends a single search for "abc".
                job?.cancel()
                // Debounce: restart the search from the first page after the delay
                job = scope.launch {
                    delay(debounceDelay.toLong())
                    page = 1
                    fetchRetailers(newText, page)
                }
                // Returning false leaves the SearchView to apply its own default handling as well.
                return false
            }
        })
    }

    /** Handles API response result */
    private fun handleResult(result: ApiResult<Response<ResponseRetailerDistributor>>) {
        when (result) {
            is ApiResult.ResponseEmpty -> viewModel.getLoadingBar().set(true)
            is ApiResult.ResponseSuccess -> {
                viewModel.getLoadingBar().set(false)
                val response = result.value
                if (response.isSuccessful) {
                    response.body()?.let {
                        try {
                            // The retailer search (electrician) counts on and off retailers apart:
                            // the total is their sum, e.g. onCount 12 and offCount 8 give 20; a
                            // missing count counts as 0.
                            totalCount = if (RetailUtils.isElectricianUser()) {
                                val onValue = it.onCount?.toInt() ?: 0
                                val offValue = it.offCount?.toInt() ?: 0
                                onValue + offValue
                            } else {
                                // Other users get a single count; a missing count keeps the
                                // previous total.
                                it.count?.toInt() ?: totalCount
                            }
                            updateList(it)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    handleError(response)
                }
            }
            is ApiResult.ResponseFailure -> {
                viewModel.getLoadingBar().set(false)
                Toast.makeText(this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** Updates RecyclerView with new list */
    private fun updateList(searchResponse: ResponseRetailerDistributor) {
        // Page 1 replaces the list and rebuilds the adapter; any other page appends to the
        // existing list.
        if (page == 1) {
            searchResponse.data?.let { retailerDistributorList ->
                viewModel.showResults().set(retailerDistributorList.isNotEmpty())
                viewModel.sellers().clear()
                viewModel.addSellers(retailerDistributorList)
                mPartnerSearchAdapter = SellerAutocompleteAdapter(this, viewModel.sellers(), this, binding.recyclerView)
                binding.recyclerView.adapter = mPartnerSearchAdapter
            }
        } else {
            searchResponse.data?.let { retailerDistributorList ->
                val lastIdx = viewModel.sellers().size
                viewModel.sellers().addAll(retailerDistributorList)
                // Starts at the first appended item, e.g. 20 held plus 10 new gives a start of 20
                // with a count of 10.
                mPartnerSearchAdapter.notifyItemRangeInserted(lastIdx, retailerDistributorList.size)
            }
        }
        // With text in the search view, the adapter's filter is reapplied to the trimmed query so
        // the rows shown match it. The check is needed because the adapter exists only after a
        // first page with data has arrived.
        if (::mPartnerSearchAdapter.isInitialized) {
            if (binding.searchView.query.isNotEmpty()) {
                mPartnerSearchAdapter.getFilter().filter(binding.searchView.query.trim())
            }
        }
    }

    /** Attaches scroll listener for pagination */
    private fun attachScrollListener() {
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
            loadNextPageIfAtBottom()
        }
    }

    /** Loads next page when user scrolls to bottom */
    private fun loadNextPageIfAtBottom() {
        // The last child's bottom is compared with the visible bottom edge; a child bottom of
        // 2000, a height of 800 and a scrollY of 1200 give a diff of 0, which means the view is
        // scrolled exactly to the end.
        val view = binding.scrollView.getChildAt(binding.scrollView.childCount - 1)
        val diff = view.bottom - (binding.scrollView.height + binding.scrollView.scrollY)
        // The loading flag stops a second page from being requested while one is loading, and
        // paging stops once the held sellers reach totalCount.
        if (diff == 0 && !viewModel.getLoadingBar().get() && viewModel.sellers().size < totalCount) {
            viewModel.getLoadingBar().set(true)
            // Setting the flag first blocks repeated scroll callbacks; the page increment and
            // fetch are then queued to run after the current callback returns.
            binding.recyclerView.post {
                page++
                fetchRetailers(binding.searchView.query.toString(), page)
            }
        }
    }

    /** Calls API to search retailers/distributors */
    private fun fetchRetailers(query: String, currentPage: Int) {
        // Every request carries the stored country, state and city filters with the given page and
        // text.
        viewModel.searchRetailers(country, state, city, currentPage, query)
    }

    /**
     * Returns the picked seller under "retailerModel" with RESULT_OK and closes the screen.
     */
    override fun onSellerSelected(seSellerModel: SESellerModel) {
        val returnIntent = Intent().apply {
            putExtra("retailerModel", seSellerModel)
        }
        setResult(RESULT_OK, returnIntent)
        onBackPressed()
    }

    /**
     * Wires the back button, and turns the "click here" text into a link that opens a dialog for a
     * retailer's name and mobile.
     */
    private fun setupAddRetailerLink() {
        binding.includedLayout.btnBack.setOnClickListener(this::onBackClicked)
        val linkTexts: MutableList<String> = ArrayList()
        linkTexts.add(getString(R.string.click_here_txt))

        TextLinkHelper.Builder(binding.tvFindShopName, getString(R.string.not_finding_retailer))
            .links(linkTexts)
            .linkColor(ContextCompat.getColor(this, R.color.color_blue))
            .clickListener(object : TextLinkHelper.ClickListener {
                override fun onLinkClick(text: String?, vararg data: Any) {
                    DialogUtils.showRetailerDetailsDialog(this@SESearchRetailer, object : DialogUtils.DetailsCallback {
                        override fun onDetailsEntered(retailerName: String, retailerMobile: String) {
                            // A manual entry is returned under "retailerName" and "retailerMobile"
                            // rather than "retailerModel", so the caller can tell it apart from a
                            // picked seller.
                            val returnIntent = Intent().apply {
                                putExtra("retailerName", retailerName)
                                putExtra("retailerMobile", retailerMobile)
                            }
                            setResult(RESULT_OK, returnIntent)
                            onBackPressed()
                        }
                    })
                }
            }).build()
    }

    private fun readIntentExtras() {
        // The initial empty-query search runs only when all three extras are present; otherwise
        // nothing loads until the user types, and country stays empty.
        if (intent.hasExtra("country") && intent.hasExtra("state") && intent.hasExtra("city")) {
            country = intent.getStringExtra("country").toString()
            state = intent.getStringExtra("state").toString()
            city = intent.getStringExtra("city").toString()
            if (state.isEmpty()) state = "All"
            if (city.isEmpty()) city = "All"
            fetchRetailers("", page)
        }
    }

    /** Handles error response from API */
    private fun handleError(response: Response<ResponseRetailerDistributor>) {
        try {
            // Only an "error" field in a JSON error body is shown to the user; malformed JSON or a
            // failed body read is logged with no message shown.
            val errorJson = JSONObject(response.errorBody()!!.string().trim())
            if (errorJson.has("error")) {
                Toast.makeText(this, errorJson.getString("error"), Toast.LENGTH_SHORT).show()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
