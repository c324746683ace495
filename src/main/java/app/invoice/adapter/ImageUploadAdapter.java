/*
 * Shows a list of strings in a RecyclerView. The markers "frontUpload" and "backUpload" become
 * tappable upload placeholders, and every other string is treated as a file name whose thumbnail
 * is loaded from the server files endpoint. getItemViewType picks the row kind, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder passes the string to that holder's bind.
 * Placeholder taps and some confirmed deletions go out through the two optional listeners. Other
 * delete taps are routed to methods of the host activity, chosen by its concrete class.
 */
package app.invoice.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.chat.SEChatImageFullScreenActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceUploadINDActivity2;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.SEImageAddDeleteListener;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationDetailsActivity;
import com.welvibex.retailexperienceapp.components.userlevels.views.benefits.activity.SEBenefitsPDFActivity;
import com.welvibex.retailexperienceapp.events.SESpecialEventActivity;
import com.welvibex.retailexperienceapp.sites.promocode.presentation.activity.SEPromoCodeActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.dialogs.DialogUtils;
import androidx.core.content.ContextCompat;
import app.common.CountryCodeProvider;

import java.util.List;

public class ImageUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * The caller's list object is stored, not copied. Rows removed through removeItem also disappear
   * from the caller's list, and changes the caller makes need a notify call before they show.
   */
  public List<String> images;
  public String tag =
          ImageUploadAdapter.class.getSimpleName();
  public Activity activity;
  /**
   * When false, bind hides the remove icon on every file row, so no delete path can be reached
   * from this adapter.
   */
  public boolean showDeleteButton = true;
  /**
   * Receives placeholder taps; if it is left null, tapping a placeholder does nothing.
   */
  public DialogUtils.ResultCallback placeholderClickListener;
  /**
   * Used only by the profile, promo code and quotation branches of the delete click; a null
   * listener skips the delete callback.
   */
  public SEImageAddDeleteListener imageDeleteListener;

  public ImageUploadAdapter(List<String> images, Activity activity, boolean showDelete) {
    this.images = images;
    this.activity = activity;
    showDeleteButton = showDelete;
  }

  public void setPlaceholderClickListener(DialogUtils.ResultCallback listener) {
    this.placeholderClickListener = listener;
  }

  public void setImageDeleteListener(SEImageAddDeleteListener listener) {
    this.imageDeleteListener = listener;
  }

  private void onPlaceholderClick(View v) {
    if (placeholderClickListener != null) {
      // The clicked view is the placeholder container, whose content description was set to the
      // marker string in bind. The callback therefore receives "frontUpload" or "backUpload" and
      // can tell which side was tapped.
      placeholderClickListener.onResult(true, ((ConstraintLayout) v).getContentDescription());
    }
  }

  @Override
  public int getItemCount() {
    return images.size();
  }

  // Type 0 marks the front/back upload placeholders, type 1 an uploaded file
  @Override
  public int getItemViewType(int position) {
    // Matching is exact and case-sensitive, so a file literally named "frontUpload" would still
    // show as a placeholder.
    if (images.get(position).equals("frontUpload") || images.get(position).equals("backUpload")) {
      return 0;
    }
    return 1;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof UploadPlaceholderHolder) {
      ((UploadPlaceholderHolder) holder).bind(images.get(position));
    } else {
      ((ImageViewHolder) holder).bind(images.get(position));
    }
  }

  /**
   * Removes the item from the shared list and animates only that row; items after it shift down by
   * one position. A position outside the list makes List.remove throw.
   */
  public void removeItem(int position) {
    images.remove(position);
    notifyItemRemoved(position);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // View type 0 comes from getItemViewType for the two placeholder markers; all other types get
    // the file thumbnail layout.
    if (viewType == 0) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflater_place_holder_proof,
              parent, false);
      return new UploadPlaceholderHolder(itemView);
    }
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_upload_invoice_image,
            parent, false);
    return new ImageViewHolder(itemView);
  }

  public class ImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView
            imageView,
            removeButton;
    public RelativeLayout imageContainer;


    public ImageViewHolder(View view) {
      super(view);
      imageView = view.findViewById(R.id.image_view1);
      removeButton = view.findViewById(R.id.iv_remove);
      imageContainer = view.findViewById(R.id.rl_image);
    }

    /**
     * PDFs open in the PDF viewer with the already-built full path and a PDF title. Images open
     * full screen with the same endpoint prefix rebuilt from the file name.
     */
    private void openAttachment(boolean isPdf, String fullFilePath, String uuidFileName,View v){
      Intent intent;
      if (isPdf) {
        intent = new Intent(activity, SEBenefitsPDFActivity.class);
        intent.putExtra("pdf_bundle_data", fullFilePath);
        intent.putExtra("title_name", activity.getString(R.string.str_pdf));
      } else {
        intent = new Intent(activity, SEChatImageFullScreenActivity.class);
        intent.putExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK,
                "https://app.example/api/v3/files/" + uuidFileName);
      }
      activity.startActivity(intent);
    }

    public void bind(String uuidFileName) {
      final String fullFilePath =
              "https://app.example/api/v3/files/" + uuidFileName;
      // The check is case-sensitive, so "scan.PDF" is handled as an image in both the placeholder
      // choice and the tap action.
      boolean isPdf = uuidFileName.endsWith(".pdf");
      // While the load runs, PDF rows show the PDF icon as the placeholder and image rows show the
      // loading image.
      RetailUtils.createAuthorizedPicasso(imageView.getContext())
              .load(fullFilePath)
              .placeholder(isPdf ? R.drawable.ic_pdf_svg : R.drawable.loading_image).into(imageView);

      // Applies only when the country code is IND and the host is the profile screen: a grey
      // bordered background and a fixed container of 420 by 310 raw pixels. LinearLayout params
      // are used, which assumes the container's parent is a LinearLayout.
      if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
        if (activity instanceof SEProfileActivity) {
          imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(), R.drawable.rounded_corner_with_grey_border));
          LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams
                  (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          containerParams.height = 310;
          containerParams.width = 420;
          imageContainer.setLayoutParams(containerParams);
        }
      }
      imageView.setOnClickListener(v -> openAttachment(isPdf, fullFilePath, uuidFileName,v));

      // Visibility is set in both branches because holders are recycled. Without the explicit
      // VISIBLE, a reused row would keep a hidden icon from an earlier bind.
      if (!showDeleteButton) {
        removeButton.setVisibility(View.GONE);
      } else {
        removeButton.setVisibility(View.VISIBLE);
        removeButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Routing follows the order of these instanceof checks. Invoice hosts get the file
            // name plus "image_type" through their own confirm methods. A host matching none of
            // the checks makes the tap do nothing.
            if (activity instanceof SETHAUploadInvoiceActivity) {
              ((SETHAUploadInvoiceActivity) activity).confirmDeleteFile(uuidFileName, "image_type");
            } else if (activity instanceof SEUploadInvoiceActivity) {
              ((SEUploadInvoiceActivity) activity).confirmFileDelete(uuidFileName, "image_type");
            } else if (activity instanceof SEInvoiceUploadINDActivity2) {
              ((SEInvoiceUploadINDActivity2) activity).showDeleteConfirmDialog(uuidFileName, "image_type");
            } else if (activity instanceof SEProfileActivity
                    || activity instanceof SEPromoCodeActivity) {
              // The profile and promo code hosts get a local yes/no dialog. Only "yes" forwards
              // the file name to imageDeleteListener. The adapter never removes the row itself, so
              // the listener must update the list and call removeItem or notify.
              AlertDialog.Builder builder = new AlertDialog.Builder(activity);
              LayoutInflater inflater = activity.getLayoutInflater();
              View dialogView = inflater.inflate(R.layout.yes_or_no_image_delete_dsd, null);
              builder.setView(dialogView);
              Typeface font = Typeface.createFromAsset(activity.getAssets(),
                      "nunito-regular.ttf");
              TextView screen_title = dialogView.findViewById(R.id.tv_screen_title);
              screen_title.setTypeface(font);
              TextView screen_msg = dialogView.findViewById(R.id.tv_discard_msg);
              screen_msg.setTypeface(font);
              final AlertDialog alertDialog = builder.create();
              TextView yes = dialogView.findViewById(R.id.tv_yes);
              yes.setTypeface(font);
              yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  alertDialog.dismiss();
                  if (imageDeleteListener != null) {
                    imageDeleteListener.OnImageDelete(uuidFileName);
                  }
                }
              });
              TextView no = dialogView.findViewById(R.id.tv_no);
              no.setTypeface(font);
              no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  alertDialog.dismiss();
                }
              });
              alertDialog.show();
            } else if (activity instanceof SEQuotationDetailsActivity) {
              // The quotation host deletes at once, with no confirmation dialog.
              if (imageDeleteListener != null) {
                imageDeleteListener.OnImageDelete(uuidFileName);
              }
            } else if (activity instanceof SESpecialEventActivity) {
              ((SESpecialEventActivity) activity).showDiscardDialog(uuidFileName);
            }
          }
        });
      }
    }
  }


  /**
   * Row for an upload placeholder; its bind turns the marker string into a label and a click
   * target.
   */
  public class UploadPlaceholderHolder extends RecyclerView.ViewHolder {

    public TextView label;
    public ConstraintLayout uploadContainer;

    public UploadPlaceholderHolder(View itemView) {
      super(itemView);
      label = itemView.findViewById(R.id.tv_upload);
      uploadContainer = itemView.findViewById(R.id.cl_upload);


    }

    public final void bind(String label) {
      this.label.setText(
              this.label.getContext().getString(label.equals("frontUpload") ? R.string.upload_front : R.string.upload_back));
      // The marker stored here is what onPlaceholderClick reads back. Any string other than
      // "frontUpload" gets the back label.
      uploadContainer.setContentDescription(label);
      uploadContainer.setOnClickListener(v -> onPlaceholderClick(v));
    }
  }
}
