/*
 * An activity that builds its whole view tree in code, loads offers from a server each time it
 * resumes, and shows them in two tabs paged by a ViewPager. onCreate assembles a title bar, a
 * subtitle bar, a bottom bar, a TabHost holding the pager, an error view and a loading overlay.
 * onResume calls resetOffers, which empties the current offers, broadcasts "offers_hide" and
 * starts an OffersLoadTask. The task posts a request on a worker thread, parses the JSON answer
 * with Gson and drops offers whose package is already an installed launchable app. Back on the UI
 * thread it stores the result in the static offersResult, fills the bar texts and rebuilds the
 * tabs, which broadcasts "offers_updated"; a null result shows a toast and the error view instead.
 */
package com.by.mobis.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.by.mobis.sdk.Models.OffersResult;
import com.by.mobis.sdk.utils.ViewUtils;
import com.by.mobis.sdk.adapters.TabsAdapter;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BMOfferWall extends FragmentActivity {

    /**
     * Protected and static, so other classes in the package can read it across activity instances.
     * In this class it is assigned only in showResult, and only with a non-null result;
     * resetOffers empties its data list in place before each reload.
     */
    protected static OffersResult offersResult;
    private TextView titleText;
    private TextView subtitleText;
    private TextView bottomText;
    /**
     * Comes from OfferWallFragment.createEmptyView; onCreate adds it to the layout only when that
     * call returns non-null.
     */
    private View errorView;
    private RelativeLayout loadingOverlay;
    private TabHost tabHost;
    private ViewPager offersPager;
    private TabsAdapter tabsAdapter;
    /**
     * The tab index remembered by resetOffers before a reload, so setupTabs can reselect the same
     * page once the tabs are rebuilt.
     */
    private int selectedTab;

    /**
     * Must run after offersResult is set, because both tab indicator titles are read from it. Tabs
     * are cleared first, so each call leaves exactly the two tabs "simple" and "extra", whose own
     * Bundles pass "type" 1 and 2 to OfferWallFragment.
     */
    private void setupTabs() {
        offersPager.setActivated(true);
        tabsAdapter.clearTabs();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        tabsAdapter.addTab(tabHost.newTabSpec("simple").setIndicator(offersResult.all_task_title), OfferWallFragment.class, bundle);

        bundle = new Bundle();
        bundle.putInt("type", 2);
        tabsAdapter.addTab(tabHost.newTabSpec("extra").setIndicator(offersResult.extra_task_title), OfferWallFragment.class, bundle);

        // Restores the remembered page only when that index exists; with two tabs an index of 1 is
        // restored, while an index of 2 would be skipped and the pager left where it is.
        if (tabsAdapter.getCount() > selectedTab)
            offersPager.setCurrentItem(selectedTab);

        // Sent only after both tabs exist, so receivers registered with LocalBroadcastManager for
        // this action see the new offersResult.
        final Intent intent = new Intent("offers_updated");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * A fresh task is created on every call, since an AsyncTask instance can be executed only
     * once.
     */
    private void loadOffers(){
        new OffersLoadTask().execute();
    }


    /**
     * Fills the titleText field, which showResult sets later. Sizes are given in dp and converted
     * to pixels with the display density; at a density of 2.0, the 40 dp close image becomes 80 px
     * square.
     */
    private View createTitleBar() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        titleBar.setBackgroundColor(Color.parseColor("#262626"));

        titleText = new TextView(this);
        RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics));
        titleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTextParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics), 0, 0, 0);
        titleText.setLayoutParams(titleTextParams);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleText.setTextColor(Color.parseColor("#DCDBDB"));
        titleText.setId(IdGenerator.generateId());
        titleBar.addView(titleText);

        // back image
        ImageView backImage = new ImageView(this);
        RelativeLayout.LayoutParams backImageParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics));
        backImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        backImage.setPadding(padding, padding, padding, padding);
        backImage.setLayoutParams(backImageParams);
        backImage.setImageBitmap(EncodedAssets.getCloseBitmap());
        // Tapping the close image ends the activity.
        backImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backImage.setOnTouchListener(ViewUtils.touchListener);
        titleBar.addView(backImage);
        return titleBar;
    }

    /**
     * Fills the subtitleText field for showResult. setMargins takes left, top, right, bottom, so
     * the text gets 5 dp only above and to its right.
     */
    private View createSubtitleBar(){
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        RelativeLayout subtitleBar = new RelativeLayout(this);
        subtitleBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        subtitleBar.setBackgroundColor(Color.parseColor("#338ed1"));

        subtitleText = new TextView(this);
        RelativeLayout.LayoutParams subtitleTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        subtitleTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        subtitleTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int marg = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        subtitleTextParams.setMargins(0, marg, marg, 0);
        subtitleText.setLayoutParams(subtitleTextParams);
        subtitleText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitleText.setTextColor(Color.parseColor("#FFFFFF"));
        subtitleText.setId(IdGenerator.generateId());
        subtitleBar.addView(subtitleText);

        return subtitleBar;
    }

    /**
     * ALIGN_PARENT_BOTTOM pins the bar to the bottom of the activity layout. The bar's own id is
     * set by onCreate, since the TabHost's ABOVE rule refers to it.
     */
    private View createBottomBar(){
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        RelativeLayout bottomBar = new RelativeLayout(this);
        RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.setLayoutParams(bottomBarParams);
        bottomBar.setBackgroundColor(Color.parseColor("#cccccc"));

        RelativeLayout.LayoutParams bottomTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bottomTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        bottomTextParams.setMargins(0, margin, margin, 0);
        bottomText = new TextView(this);
        bottomText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        bottomText.setLayoutParams(bottomTextParams);
        bottomText.setTextColor(Color.parseColor("#4d4d4d"));
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bottomBar.addView(bottomText);

        return bottomBar;
    }

    /**
     * Public entry point for a reload; onResume calls it. The current tab is read before any tabs
     * are rebuilt so setupTabs can return to it. The data list is cleared in place, so anything
     * holding that same list sees it empty straight away, before the "offers_hide" broadcast and
     * the new load.
     */
    public void resetOffers(){
        offersPager.setActivated(false);
        errorView.setVisibility(View.GONE);
        selectedTab = tabHost.getCurrentTab();
        // On the first load no result exists yet, so the null checks skip the clear.
        if (offersResult != null && offersResult.data != null)
            offersResult.data.clear();
        final Intent intent = new Intent("offers_hide");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        loadOffers();
    }

    /**
     * Order matters in this method. The bottom bar and the subtitle bar need ids before the
     * TabHost's ABOVE and BELOW rules can name them. Children of a RelativeLayout added later draw
     * on top, so the error view and then the loading overlay, added last, cover the tabs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        RelativeLayout activityLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams activityLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activityLayout.setLayoutParams(activityLayoutParams);

        View bottomBar = createBottomBar();
        bottomBar.setId(IdGenerator.generateId());

        View titleBar = createTitleBar();
        titleBar.setId(IdGenerator.generateId());
        activityLayout.addView(titleBar);
        
        View subtitleBar = createSubtitleBar();
        subtitleBar.setId(IdGenerator.generateId());
        RelativeLayout.LayoutParams subtitleParams = (RelativeLayout.LayoutParams) subtitleBar.getLayoutParams();
        // Puts the subtitle bar directly under the title bar.
        subtitleParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        subtitleBar.setLayoutParams(subtitleParams);
        activityLayout.addView(subtitleBar);

        activityLayout.addView(bottomBar);

        tabHost = new TabHost(this, null);
        RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // These two rules stretch the TabHost between the subtitle bar and the bottom bar.
        tabParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        tabParams.addRule(RelativeLayout.BELOW, subtitleBar.getId());
        tabHost.setLayoutParams(tabParams);
        tabHost.setId(android.R.id.tabhost);
        activityLayout.addView(tabHost);

        LinearLayout tabLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabLayout.setLayoutParams(tabLayoutParams);
        tabLayout.setId(IdGenerator.generateId());
        tabLayout.setOrientation(LinearLayout.VERTICAL);
        tabHost.addView(tabLayout);

        TabWidget tabWidget = new TabWidget(this);
        LinearLayout.LayoutParams tabWidgetParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabWidgetParams.weight = 0.0f;
        // TabHost.setup() looks up its children by the fixed ids android.R.id.tabs and
        // android.R.id.tabcontent, so these ids cannot be changed.
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setLayoutParams(tabWidgetParams);
        tabWidget.setOrientation(LinearLayout.HORIZONTAL);
        tabLayout.addView(tabWidget);

        FrameLayout tabContentFrame = new FrameLayout(this);
        tabContentFrame.setId(android.R.id.tabcontent);
        // The content frame is given zero size, so TabHost's own content area takes no room; the
        // pages are shown by the ViewPager below it instead.
        LinearLayout.LayoutParams tabContentParams = new LinearLayout.LayoutParams(0, 0);
        tabContentParams.weight = 0.0f;
        tabContentFrame.setLayoutParams(tabContentParams);
        tabLayout.addView(tabContentFrame);

        FrameLayout realTabcontent = new FrameLayout(this);
        realTabcontent.setId(IdGenerator.generateId());
        realTabcontent.setLayoutParams(tabContentParams);
        tabContentFrame.addView(realTabcontent);

        offersPager = new ViewPager(this);
        offersPager.setId(IdGenerator.generateId());
        // Zero height with weight 1, next to the tab widget's weight 0, makes the pager fill all
        // the space left under the tab strip.
        LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        viewPagerParams.weight = 1.0f;
        offersPager.setLayoutParams(viewPagerParams);
        tabLayout.addView(offersPager);

        errorView = OfferWallFragment.createEmptyView(this);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            activityLayout.addView(errorView);
        }

        loadingOverlay = new RelativeLayout(this);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingOverlay.setLayoutParams(overlayParams);

        ProgressBar progressBar = new ProgressBar(this);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewUtils.dpToPx(80, metrics),
                        ViewUtils.dpToPx(80, metrics));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(layoutParams);
        // Hidden until onPreExecute shows it; being clickable, it takes the touches meant for the
        // views beneath while it is visible.
        loadingOverlay.setVisibility(View.GONE);

        // SRC_IN keeps the spinner drawable's shape and alpha and replaces its colours with the
        // filter colour.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFF9100, PorterDuff.Mode.SRC_IN);
        loadingOverlay.addView(progressBar);
        loadingOverlay.setClickable(true);

        activityLayout.addView(loadingOverlay);

        setContentView(activityLayout);
        // Called after the tab widget and content frame carry their fixed ids and before
        // TabsAdapter adds any tab.
        tabHost.setup();
        tabsAdapter = new TabsAdapter(this, tabHost, this.offersPager);

        // On recreation, selects the tab whose tag is saved under "tab"; the tags used in
        // setupTabs are "simple" and "extra".
        if (savedInstanceState != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
    } 

    /**
     * Reloads every time the activity comes to the front, including the first start right after
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resetOffers();
    }



    /**
     * An inner class, so it reaches the activity's views and fields. onPreExecute shows the
     * overlay on the UI thread, doInBackground runs fetchOffers on a worker thread, and
     * onPostExecute hands the result to showResult on the UI thread.
     */
    class OffersLoadTask extends AsyncTask<Void, Void, OffersResult> {

        /**
         * Returns null when the connection fails, the status is not 200, or Gson cannot parse the
         * body. An exception thrown after parsing succeeds is caught below and the parsed result
         * is still returned, as far as processing got.
         */
        protected OffersResult fetchOffers(Void... voids) {
            HttpURLConnection urlConnection = null;
            URL url;
            String outputString = null;
            try {
                // The server is the override set through BaseManager.setServerUrl, or the address
                // given here when none is set; the OFFERWALL path is appended to it.
                url = new URL(BaseManager.getServerUrl("https://sdk-backend.example") + ApiRequest.RequestType.OFFERWALL.getPath());
                urlConnection = (HttpURLConnection) url.openConnection();
                // Reads time out after 10 seconds and connecting after 15 seconds; either surfaces
                // as an IOException and leaves outputString null.
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                String request = ApiRequest.RequestType.OFFERWALL.buildRequest(BMOfferWall.this, null);
                if (BMManager.isDebug())
                    Log.e(BaseManager.TAG, ApiRequest.RequestType.OFFERWALL.getPath() + " request: " + request);

                OutputStream outputStream = urlConnection.getOutputStream();
                // The body is written as UTF-8; closing the writer flushes it and closes the
                // stream beneath it.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(request);
                writer.flush();
                writer.close();
                outputStream.close();

                StringBuilder sb = new StringBuilder();
                BufferedReader br;
                // Any status other than 200 only gets its error body logged; the answer stays
                // null.
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // An answer without an error body has no error stream
                    if (urlConnection.getErrorStream() != null) {
                        br = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                        String line = null;
                        while ((line = br.readLine()) != null)
                            sb.append(line);
                        br.close();
                    }
                    Log.e(BaseManager.TAG, "code: " + urlConnection.getResponseCode() + ", data: " + sb.toString());
                    outputString = null;
                }
                else {
                    br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line = null;
                    while ((line = br.readLine()) != null)
                        sb.append(line);
                    br.close();

                    outputString = sb.toString();
                }
                urlConnection.connect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (BMManager.isDebug())
                Log.d(BaseManager.TAG, ApiRequest.RequestType.OFFERWALL.getPath() + " answer: " + outputString);

            OffersResult result = null;

            // Parsing and filtering run only when a body was read.
            if (outputString != null) {


                try {
                    // Gson fills OffersResult fields by their JSON names, such as mode, data,
                    // currency and callback.
                    result = new Gson().fromJson(outputString, OffersResult.class);

                    // In mode 2 with any offers, the first offer's title, description and price
                    // and the result's currency are replaced with fixed values.
                    if(result.mode==2 && result.data != null && !result.data.isEmpty())
                    {
                        result.data.get(0).title="Click to earn more coins";
                        result.data.get(0).description="Download & Run This App";
                        result.currency="Coins";
                        result.data.get(0).price=200;
                    }
                    // Remove installed offers
                    if (result.data != null && result.data.size() > 0) {
                        // Matches are gathered first and removed after the loop, because removing
                        // from result.data inside the for-each loop over it would throw
                        // ConcurrentModificationException.
                        List<OffersResult.OfferItem> installedOffers = new ArrayList<OffersResult.OfferItem>();
                        // Queried once per load, not once per offer.
                        List<PackageInfo> packages = getLaunchablePackages(BMOfferWall.this);
                        for (OffersResult.OfferItem item : result.data) {

                            if (item.icon != null && !item.icon.contains("http"))
                                item.icon = "https:" + item.icon;
                            // Stops at the first package with the same name; offers with a null
                            // package_name never match and are kept.
                            for (PackageInfo packageInfo : packages) {
                                if (item.package_name != null) {
                                    if (item.package_name.equals(packageInfo.packageName)) {
                                        installedOffers.add(item);
                                        break;
                                    }
                                }
                            }
                        }
                        result.data.removeAll(installedOffers);
                    }

                    // Reached only when parsing and filtering raised nothing.
                    BMManager.setCallbackType(result.callback);
                }

                catch (ClassCastException e) {
                    Log.e("BMOfferWall", "Gson proguard settings error. Try to add to your proguard config file: -keepattributes Signature");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return result;
        }

        /**
         * Returns installed packages other than this app that have a launch intent and an icon
         * that differs from the package manager's default activity icon. Packages without a launch
         * intent are skipped, and a NameNotFoundException is logged and that package skipped.
         */
        public List<PackageInfo> getLaunchablePackages(Context context) {
            final PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> allAppList = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
            List<PackageInfo> appList = new ArrayList<PackageInfo>();
            Drawable unknownLogo = packageManager.getDefaultActivityIcon();
            for (PackageInfo packageInfo : allAppList) {

                if (context.getPackageName().equals(packageInfo.packageName))
                    continue;
                try {
                    Intent intent = packageManager.getLaunchIntentForPackage(packageInfo.packageName);
                    if (intent == null) {
                        continue;
                    }
                    Drawable appLogo = packageManager.getActivityIcon(intent);
                    if (appLogo != null && (!unknownLogo.equals(appLogo))) {
                        appList.add(packageInfo);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.i("MyTag", "Unknown package name " + packageInfo.packageName);
                }
            }
            return appList;
        }

        /**
         * Runs on the UI thread. On success, a currency of "Coins" gives the title "Earn Coins"
         * and the subtitle "Complete any offer to earn Coins!". The toast text is the same for
         * every null result, whatever caused it.
         */
        protected void showResult(OffersResult result) {
            super.onPostExecute(result);
            loadingOverlay.setVisibility(View.GONE);
            if (result != null) {
                // Stored before setupTabs, which reads the tab titles from it.
                offersResult = result;
                if (titleText != null)
                    titleText.setText("Earn " + offersResult.currency);
                if (bottomText != null)
                    bottomText.setText(offersResult.bottom_text);
                if (subtitleText != null)
                    subtitleText.setText("Complete any offer to earn " + offersResult.currency + "!");
                setupTabs();
            } else {
                Toast.makeText(BMOfferWall.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                errorView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected OffersResult doInBackground(Void... params) {
            return fetchOffers(params);
        }
        @Override
        protected void onPostExecute(OffersResult offersResult) {
            showResult(offersResult);
        }
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Shown before the background work starts; showResult hides it again in both outcomes.
            loadingOverlay.setVisibility(View.VISIBLE);
        }
    }
}
