/*
 * Shows a scanned product that arrives as a JSON string in the dialog's arguments: its range name,
 * an optional web link and a rounded point value, with buttons to close the dialog or start an
 * invoice claim. onCreateView binds the views and click handlers first, then
 * loadProductFromArguments decodes the string with Gson and hands the model to showProduct. The
 * views must be bound before decoding, because showProduct writes to them straight away.
 */
package app.dialogs;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEScanProductModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam.SEVietnamUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class ScanProductDialog extends DialogFragment {

     public TextView productInfoText;
     public TextView webLinkText;
     public TextView pointValue;
     public TextView startClaimButton;

     public TextView closeText;
     /**
      * Raw JSON taken from the "BUNDLE_QR_CODE_DATA" argument; stays null when the key is absent.
      */
     public String qrCodeData = null;
     public final void showProduct(final SEScanProductModel product) {
         try {
             if (getActivity() == null || getActivity().isFinishing()) return;

             // Any exception in this block, such as a null range, is caught by the outer handler,
             // so fields after the failing line keep their layout defaults.
             productInfoText.setText(product.getRange().getRangeName());
             // A GONE view takes no clicks, so the listener set below only matters when a link
             // exists.
             if(product.getWeblink() == null) {
                 webLinkText.setVisibility(View.GONE);
             }else{
                 webLinkText.setText(getActivity().getString(R.string.weblink, product.getWeblink()));
                 webLinkText.setPaintFlags(webLinkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
             }
             int point = 0;
             if (product.getPoint() != null) {
                 // Math.round rounds half up before the int cast, so 12.5 gives 13 and 12.4 gives
                 // 12; a null point shows "0".
                 point = (int) Math.round(product.getPoint());
             }

             pointValue.setText(Integer.toString(point));


             webLinkText.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     try {
                         // The link is checked with RetailUtils.isValidUrl before a chooser opens;
                         // an invalid link shows a toast, and any exception, such as no app to
                         // handle it, shows the cannot-find-application toast.
                         if (RetailUtils.isValidUrl(product.getWeblink().toString()) ) {
                             Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getWeblink().toString()) );
                             Intent chooser = Intent.createChooser(browserIntent, getActivity().getString(R.string.open_url_with));
                             getActivity().startActivity(chooser);
                         } else {
                             if (getActivity() != null && !getActivity().isFinishing()) {
                                 Toast.makeText(getActivity(), getActivity().getString(R.string.invalid_link), Toast.LENGTH_SHORT).show();
                             }
                         }
                     }catch (Exception e) {
                         e.printStackTrace();
                         Toast.makeText(getActivity(), getActivity().getString(R.string.cannot_find_application), Toast.LENGTH_SHORT).show();
                     }

                 }
             });




         } catch (Exception e) {
             e.printStackTrace();
         }
     }

    /**
     * Nothing is shown when there are no arguments, the key is missing or null, the JSON is
     * malformed, or Gson returns null for a JSON null.
     */
    public final void loadProductFromArguments() {
        Bundle args = getArguments();
        if(args != null) {
            if(args.containsKey("BUNDLE_QR_CODE_DATA"))
                qrCodeData = args.getString("BUNDLE_QR_CODE_DATA");

            if(qrCodeData == null) return;

            SEScanProductModel item;
            try {
                item =  new Gson().fromJson(qrCodeData, SEScanProductModel.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
                return;
            }
            if(item == null) return;

            showProduct(item);
        }
    }

    public void bindViews(View layout){
         productInfoText = layout.findViewById(R.id.productInfoTextView);
         webLinkText = layout.findViewById(R.id.webLinkTextView);
         pointValue = layout.findViewById(R.id.pointValue);
         startClaimButton = layout.findViewById(R.id.startClaim);

        closeText = layout.findViewById(R.id.closeTextView);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The claim activity is started before the dialog is dismissed, since startActivity needs
        // the fragment still attached.
        startClaimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),SEVietnamUploadInvoiceActivity.class);
                startActivity(intent);
                ScanProductDialog.this.dismiss();


            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater lInflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = lInflater.inflate(R.layout.dialog_scan_details, container);
        bindViews(layout);
        loadProductFromArguments();
        RetailUtils.applyTypefaceRecursively(layout, "nunito-regular.ttf");

        return layout;
    }



}
