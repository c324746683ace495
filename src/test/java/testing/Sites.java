/*
 * Creates a project through the backend API with the stored access token, then opens the site list
 * screen, waits for its list to fill, taps the first row and builds the details screen from the
 * intent that tap started. It returns once the details screen has loaded its site details.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.sites.ActivitySiteDetails;
import com.welvibex.retailexperienceapp.sites.SiteListActivity;
import com.welvibex.retailexperienceapp.sites.model.SiteOwner;
import com.welvibex.retailexperienceapp.sites.model.SiteRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A project of the signed-in user, made as ActivityCreateProject makes it and opened from the site list. */
public final class Sites {
    private Sites() {
    }

    public static ActivitySiteDetails openNewProject(String name) throws Exception {
        SiteOwner owner = new SiteOwner();
        owner.setName("Anil Rao");
        owner.setEmail("");
        owner.setMobile("");
        owner.setAddress("4 Lake Road");
        SiteRequest request = new SiteRequest();
        request.setName(name);
        request.setOwner(owner);
        // execute() blocks until the answer arrives, so the new project is already on the backend
        // when the list screen asks for it.
        RetailApi.getInstance().createSiteRequest(RetailDatabaseHelper.getInstance().getAccessToken(), request).execute();
        return openLatest(new Intent(RuntimeEnvironment.getApplication(), SiteListActivity.class));
    }

    /** The site list (as the intent opens it) shows the newest project first; the user opens it. */
    public static ActivitySiteDetails openLatest(Intent siteList) throws Exception {
        SiteListActivity list = Robolectric.buildActivity(SiteListActivity.class, siteList).setup().get();
        RecyclerView sites = list.findViewById(R.id.recycler_view);
        Backend.await(() -> sites.getAdapter() != null && sites.getAdapter().getItemCount() > 0);
        // Measuring and laying out by hand gives the RecyclerView child views, so the first row
        // exists to be clicked.
        sites.measure(0, 0);
        sites.layout(0, 0, 1000, 2000);
        sites.getChildAt(0).findViewById(R.id.ll_site_details).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        ActivitySiteDetails site = Robolectric.buildActivity(ActivitySiteDetails.class, details).setup().get();
        Backend.await(() -> site.siteDetails != null);
        return site;
    }
}
