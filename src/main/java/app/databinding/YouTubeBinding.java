/*
 * Binds a video screen that holds one player view and observes nothing, so a rebind only clears
 * the dirty flags. The constructor maps a two-slot array, root at 0 and the player view at 1, and
 * marks one flag so that a first pass is scheduled.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvibex.myschneider_electrician.R;

public class YouTubeBinding extends BaseYouTubeBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The player view is the only id-listed view and takes slot 1; slot 0 is the root.
        sViewsWithIds.put(R.id.youtube_player_view,1);
    }
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public YouTubeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public YouTubeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.welvibex.retailexperienceapp.videos.youtubepackage.views.YouTubePlayerView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        init();
    }
    @Override
    public void setViewModel(app.videoplayer.SEYoutubePlayerVM ViewModel) {
    }
    /**
     * Same effect as invalidateAll: it sets flag 0x2 and requests a rebind, though executeBindings
     * applies nothing.
     */
    public void init() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * The layout declares no variable that this binding keeps.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags makes hasPendingBindings report false after a pass; no view is
        // written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
