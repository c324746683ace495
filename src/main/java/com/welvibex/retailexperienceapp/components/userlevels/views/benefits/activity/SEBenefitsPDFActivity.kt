/*
 * Shows a PDF named by the "pdf_bundle_data" intent extra inside a PDFView. onCreate binds the
 * layout, asks the view model to download that string, then registers the observer, sets the title
 * and wires the back button. The observer passes a successful body to responseDownloadedFile,
 * which copies it to a cache file on the IO dispatcher and hands the file to showPdfFromFile on
 * the main thread. Failed or unsuccessful responses hide the loading bar and set an error message
 * on the view model.
 */
package com.welvibex.retailexperienceapp.components.userlevels.views.benefits.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.databinding.BenefitsBinding
import app.result.ApiResult
import com.github.barteksc.pdfviewer.PDFView
import com.welvibex.myschneider_electrician.R
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity
import com.welvibex.retailexperienceapp.components.userlevels.views.benefits.repository.SEBenefitsRepository
import com.welvibex.retailexperienceapp.components.userlevels.views.benefits.viewModel.SEBenefitsVM
import com.welvibex.retailexperienceapp.components.userlevels.views.benefits.viewModel.factory.SEBenefitsVMFactory
import com.welvibex.retailexperienceapp.utils.RetailUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import androidx.core.text.TextUtilsCompat
import java.io.File
import java.util.Locale

class SEBenefitsPDFActivity : SEBaseLocActivity() {

    lateinit var binding: BenefitsBinding

    private val viewModel: SEBenefitsVM by viewModels {
        SEBenefitsVMFactory(SEBenefitsRepository())
    }

    private fun clickEvent() {
        binding.actionBarLayout.btnBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        // The title comes from the "title_name" extra and falls back to an empty string when that
        // extra is absent.
        binding.actionBarLayout.titleText.text = if (intent.hasExtra("title_name")) intent.extras?.getString("title_name") else ""
        val locale = Locale.getDefault()
        val layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(locale)
        // 1 means right-to-left
        if( layoutDirection == 1){
            // Turning the back button 180 degrees makes it point toward the start edge in
            // right-to-left layouts.
            binding.actionBarLayout.btnBack.rotation = 180f
        }
    }

    private fun observers() {
        viewModel.benefitsLiveData.observe(this) {
            when (it) {
                is ApiResult.ResponseSuccess -> {
                    // An HTTP response can arrive as ResponseSuccess and still carry an error
                    // status, so isSuccessful is checked before the body is read.
                    if (it.value.isSuccessful) {
                        val responseBody: ResponseBody? = it.value.body()
                        if (responseBody != null) {
                            responseDownloadedFile(responseBody)
                        } else{
                            // A successful response with a null body only hides the loading bar
                            // and sets no error message.
                            viewModel.loadingBar.set(false)

                        }
                    } else{
                        viewModel.setErrorMessage(it.value.message())
                        viewModel.loadingBar.set(false)
                    }
                }

                is ApiResult.ResponseFailure -> {
                    viewModel.loadingBar.set(false)
                    viewModel.setErrorMessage(it.msg.toString())
                }
                is ApiResult.ResponseEmpty -> {
                    // In this observer, the empty state is the only case that turns the loading
                    // bar on.
                    viewModel.loadingBar.set(true)
                }
            }
        }
    }

    private fun responseDownloadedFile(responseBody: ResponseBody) {
        // The copy and close run on the IO dispatcher; the PDF is shown on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val stream = responseBody.byteStream()
                // Convert InputStream to File
                val file = File(cacheDir, "temp.pdf")
                RetailUtils.copyStreamToFile(stream, file)
                stream.close()

                // Show PDF in PDFView
                withContext(Dispatchers.Main) {
                    showPdfFromFile(file)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The loading bar and error message are updated back on the main thread, like the
                // success path.
                withContext(Dispatchers.Main) {
                    viewModel.loadingBar.set(false)
                    viewModel.setErrorMessage(e.message.toString())
                }
            }
        }

    }

    fun showPdfFromFile(file: File) {
        // The loading bar is hidden before the PDF starts rendering, not after it finishes.
        viewModel.loadingBar.set(false)
        val pdfView = findViewById<PDFView>(R.id.wbView)
        pdfView.fromFile(file)
            .password(null)
            .defaultPage(0)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .onPageError { page, t -> }
            .load()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_benifits_pdfactivity)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        // If the extra is missing, no download is started.
        this.intent?.extras?.getString("pdf_bundle_data")?.let {
            viewModel.downloadPdfFromInternet(it)
        }
        // LiveData passes its latest value to a newly registered observer, so a result posted
        // before this call is still handled.
        observers()
        initView()
        clickEvent()
    }

}
