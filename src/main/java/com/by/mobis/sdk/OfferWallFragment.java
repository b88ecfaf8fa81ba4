/*
 * Shows one filtered page of offers in a list and opens a detail dialog when an offer is tapped.
 * onCreateView builds the list, an empty-state view and the adapter, and reads the page type from
 * saved state or from the arguments. onStart then registers for the local "offers_updated" and
 * "offers_hide" broadcasts: the first makes refreshOffers copy the matching items out of the
 * shared BMOfferWall.offersResult, and the second makes hideOffers clear them. Tapping a row
 * builds the dialog in showOfferDialog, whose earn button either opens the offer URL directly or,
 * for type 2 items, first runs UrlCheckTask in the background and opens the store app on an HTTP
 * 200. The fragment and the task share the dialog field, so each exit path dismisses the dialog
 * that is showing before it leaves.
 */
package com.by.mobis.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.by.mobis.sdk.Models.OffersResult;
import com.by.mobis.sdk.utils.ViewUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class OfferWallFragment extends Fragment {
  /**
   * Page type: 1 selects items with a type below 4, 2 selects items of type 4, and 0 makes
   * refreshOffers return without touching the list. It stays 0 when neither saved state nor
   * arguments supply a type.
   */
  private int type;
  /**
   * Rows handed to the adapter. refreshOffers and hideOffers change this list in place rather than
   * replacing it, then call notifyDataSetChanged.
   */
  private List<OffersResult.OfferItem> offers = new ArrayList<OffersResult.OfferItem>();
  /**
   * The offer dialog currently or last shown. showOfferDialog dismisses it before building a new
   * one, and the earn and close handlers and UrlCheckTask read it so they can close it.
   */
  private AlertDialog dialog;



  /**
   * Builds the Copy button background from two layers with the same rounded outline. A grey shape
   * fills the whole bounds, and the blue gradient above it is inset 2dp from the bottom, so a grey
   * strip shows below the gradient. The radii array holds eight values, an x and a y radius for
   * each of the four corners. On a screen with density 2.0, for example, the radius is 10px and
   * the inset is 4px.
   */
  private Drawable createGradientButtonBackground(Resources r) {

    //rounded blue gradient on top of a grey rounded shape that shows as a shadow strip at the bottom
    float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        5, r.getDisplayMetrics());
    float[] radiuses = new float[]{radius, radius, radius , radius, radius, radius , radius, radius};

    int shadowColor = Color.parseColor("#989898");
    int topColor = Color.parseColor("#6Fb5f1");
    int bottomColor = Color.parseColor("#5D90D1");

    RoundRectShape roundRectShape = new RoundRectShape(radiuses, null, null);
    ShapeDrawable shadowShapeDrawable = new ShapeDrawable(roundRectShape);
    shadowShapeDrawable.getPaint().setColor(shadowColor);

    // Three stops with the bottom colour repeated, so the gradient reaches the bottom colour
    // halfway down and stays flat from there.
    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
        new int[]{topColor, bottomColor, bottomColor});
    gradientDrawable.setCornerRadii(radiuses);

    Drawable[] layerList = new Drawable[2];
    layerList[0] = shadowShapeDrawable;
    layerList[1] = gradientDrawable;
    LayerDrawable myLayerDrawable = new LayerDrawable(layerList);

    int bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        2, r.getDisplayMetrics());

    // Layer 0 keeps the full bounds and only layer 1 is lifted by bottomPadding, which is what
    // exposes the shadow strip.
    myLayerDrawable.setLayerInset(0, 0, 0, 0, 0);
    myLayerDrawable.setLayerInset(1, 0, 0, 0, bottomPadding);
    return myLayerDrawable;
  }

  /**
   * Builds the "no offers" message block with a refresh image, and returns null when there is no
   * activity. Its RelativeLayout parameters centre it because onCreateView adds it to a
   * RelativeLayout root. Tapping the image reloads offers only when the host activity is a
   * BMOfferWall; with any other host the tap does nothing.
   */
  public static View createEmptyView(final Activity activity) {
    if (activity == null) return null;
    Resources res = activity.getResources();
    DisplayMetrics dm = res.getDisplayMetrics();

    LinearLayout resView = new LinearLayout(activity);
    resView.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams resViewParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    resViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    resView.setLayoutParams(resViewParams);

    TextView textView = new TextView(activity);
    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    textView.setGravity(Gravity.CENTER_HORIZONTAL);
    textView.setLayoutParams(textViewParams);
    textView.setTypeface(null, Typeface.BOLD);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    textView.setTextColor(Color.parseColor("#333333"));
    textView.setText("Sorry, but we don't have any\noffers for you right now.");
    resView.addView(textView);

    TextView textView2 = new TextView(activity);
    LinearLayout.LayoutParams textViewParams2 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    textView2.setGravity(Gravity.CENTER_HORIZONTAL);
    // Leaves a 20dp gap between the two messages; dpToPx converts using the display metrics passed
    // in.
    textViewParams2.setMargins(0,ViewUtils.dpToPx(20,dm),0,0);
    textView2.setLayoutParams(textViewParams2);
    textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    textView2.setTextColor(Color.parseColor("#333333"));
    textView2.setText("Our offers are always updating.\nRefresh this list or come back later!");
    resView.addView(textView2);

    ImageView imageView = new ImageView(activity);
    LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
        ViewUtils.dpToPx(200,dm),
        ViewUtils.dpToPx(70,dm));
    viewParams.gravity = Gravity.CENTER_HORIZONTAL;
    viewParams.setMargins(0, ViewUtils.dpToPx(40,dm), 0, ViewUtils.dpToPx(20,dm));
    imageView.setLayoutParams(viewParams);
    imageView.setImageBitmap(EncodedAssets.getRefreshBitmap());
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (activity instanceof BMOfferWall) ((BMOfferWall) activity).resetOffers();
      }
    });
    imageView.setOnTouchListener(ViewUtils.touchListener);
    resView.addView(imageView);

    return resView;
  }

  /**
   * Returns a new list of the items that belong on the given page. Null or empty input, or any
   * page type other than 1 or 2, gives an empty list. The condition parses as (type == 1 && i.type
   * < 4) || (type == 2 && i.type == 4), because && binds tighter than ||. For items of types 1, 3,
   * 4 and 5, page 1 keeps types 1 and 3, page 2 keeps only type 4, and type 5 lands on neither
   * page.
   */
  private List<OffersResult.OfferItem> filterOffers(int type, List<OffersResult.OfferItem> items) {
    List<OffersResult.OfferItem> filtered = new ArrayList<OffersResult.OfferItem>();
    if (items != null && items.size() > 0) {
      for (OffersResult.OfferItem i : items) {
        if (type == 1 && i.type < 4 || (type == 2 && i.type == 4)) {
          filtered.add(i);
        }
      }
    }
    return filtered;
  }

  private ListView listView;
  private View emptyView;

  /**
   * Both broadcast actions reach this one receiver, which is registered in onStart and removed in
   * onStop. The list therefore follows offer updates only while the fragment is started, and any
   * other action is ignored.
   */
  private BroadcastReceiver offersReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("offers_updated".equals(action)) {
        refreshOffers();
      } else if ("offers_hide".equals(action)) {
        hideOffers();
      }
    }
  };

  private OfferAdapter adapter;

  /**
   * Rebuilds the rows from the shared BMOfferWall.offersResult.data on every call, so repeated
   * broadcasts never pile up duplicates. It relies on adapter and emptyView from onCreateView,
   * which the fragment lifecycle runs before onStart registers the receiver. The empty view
   * appears only when filtering leaves nothing.
   */
  private void refreshOffers() {
    if (type == 0) return;
    offers.clear();
    offers.addAll(filterOffers(type, BMOfferWall.offersResult.data));
    adapter.notifyDataSetChanged();
    if (offers.size() > 0) emptyView.setVisibility(View.GONE);
    else emptyView.setVisibility(View.VISIBLE);
  }

  /**
   * Builds the detail dialog for one offer in code: a close icon; a header with icon, title and
   * developer; a divider; the task title and HTML description; the earn button; and, for type 2
   * items, a keyword row and a search note. All of this sits in a vertical resView, and a
   * RelativeLayout stacks a progress overlay on top of it. Returns without showing anything when
   * the fragment has no activity.
   */
  private void showOfferDialog(final OffersResult.OfferItem item) {
    // Only one offer dialog is kept open, so a second tap replaces the first.
    if (dialog != null && dialog.isShowing()) dialog.dismiss();
    final Activity activ = getActivity();

    if (activ == null) return;
    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activ, android.R.style.Theme_Holo_Light_Dialog));
    Resources res = getResources();
    DisplayMetrics dm = res.getDisplayMetrics();
    final LinearLayout resView = new LinearLayout(activ);
    // The ALIGN_* rules further down need this id to pin progressView to resView's edges inside
    // the RelativeLayout.
    resView.setId(IdGenerator.nextId());
    resView.setOrientation(LinearLayout.VERTICAL);
    resView.setPadding(ViewUtils.dpToPx(15,dm),0,ViewUtils.dpToPx(15, dm) ,0);
    LinearLayout.LayoutParams resViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    resView.setLayoutParams(resViewParams);

      ImageView closeView = new ImageView(activ);
      closeView.setPadding(ViewUtils.dpToPx(10,dm),ViewUtils.dpToPx(10,dm),0,ViewUtils.dpToPx(10,dm));
      closeView.setImageBitmap(EncodedAssets.getCloseBitmap());
      LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(35,dm), ViewUtils.dpToPx(35,dm));
      // The -5dp right margin pushes the close icon slightly past the container's right padding.
      imageParams.setMargins(0,ViewUtils.dpToPx(5,dm),ViewUtils.dpToPx(-5, dm),0);
      imageParams.gravity = Gravity.RIGHT;
      closeView.setLayoutParams(imageParams);
      resView.addView(closeView);

    LinearLayout headerView = new LinearLayout(activ);
    headerView.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams headerViewSize = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // The -25dp top margin pulls the header up into the close icon's row, so the header shares
    // that vertical space instead of sitting fully below it.
    headerViewSize.setMargins(0, ViewUtils.dpToPx(-25,dm), 0, 0);
    headerView.setLayoutParams(headerViewSize);
    headerView.setGravity(Gravity.CENTER_VERTICAL);

    ImageView imageView = new ImageView(activ);
    imageView.setImageBitmap(item.loadedIcon);
    imageView.setId(IdGenerator.nextId());
    LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(60,dm), ViewUtils.dpToPx(60,dm));
    imageView.setLayoutParams(imageViewParams);
    headerView.addView(imageView);

    LinearLayout leftSubView = new LinearLayout(activ);
    leftSubView.setOrientation(LinearLayout.VERTICAL);
    leftSubView.setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout.LayoutParams leftSubViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    leftSubView.setLayoutParams(leftSubViewParams);

    TextView titleView = new TextView(activ);
    titleView.setId(IdGenerator.nextId());
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    titleView.setTextColor(Color.parseColor("#1a1a1a"));
    titleView.setMaxLines(2);
    titleView.setText(item.title);
    titleView.setTypeface(null, Typeface.BOLD);
    LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    titleViewParams.setMargins(ViewUtils.dpToPx(10,dm), 0, 0, 0);
    titleView.setLayoutParams(titleViewParams);
    leftSubView.addView(titleView);

    TextView devView = new TextView(activ);
    devView.setId(IdGenerator.nextId());
    devView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    devView.setTextColor(Color.parseColor("#1a1a1a"));
    devView.setText(item.developer_name);
    LinearLayout.LayoutParams devViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    devViewParams.setMargins(ViewUtils.dpToPx(10,dm), 0, 0, 0);
    devView.setLayoutParams(devViewParams);
    leftSubView.addView(devView);

    headerView.addView(leftSubView);
    resView.addView(headerView);

    View divider = new View(activ);
    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(1,dm));
    divider.setLayoutParams(dividerParams);
    // The margins are set after setLayoutParams, but on the same params object, so the 10dp top
    // gap still applies at layout time.
    dividerParams.setMargins(0, ViewUtils.dpToPx(10,dm),0,0);
    divider.setBackgroundColor(Color.parseColor("#848484"));
    resView.addView(divider);

    TextView topView = new TextView(activ);
    topView.setId(IdGenerator.nextId());
    topView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    topView.setTextColor(Color.parseColor("#1a1a1a"));
    topView.setText(item.task_title);
    topView.setTypeface(null, Typeface.BOLD);
    LinearLayout.LayoutParams topViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    topViewParams.setMargins(0,ViewUtils.dpToPx(15,dm), 0, 0);
    topView.setLayoutParams(topViewParams);
    resView.addView(topView);

    TextView mainBodyView = new TextView(activ);
    mainBodyView.setId(IdGenerator.nextId());
    mainBodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    mainBodyView.setTextColor(Color.parseColor("#4d4d4d"));
      // task_description is parsed as HTML. ListTagHandler receives the tags that Html leaves to a
      // tag handler and turns ul, ol and li into tab-indented bullets or numbers.
      Spanned sp = Html.fromHtml(item.task_description, null, new ListTagHandler());
      mainBodyView.setText(sp);

      // Each line's height becomes 1.3 times the normal height plus 2 extra pixels.
      mainBodyView.setLineSpacing(2f, 1.3f);
      LinearLayout.LayoutParams mainBodyViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      mainBodyView.setLayoutParams(mainBodyViewParams);
      mainBodyViewParams.setMargins(0, ViewUtils.dpToPx(5,dm), 0, 0);
    resView.addView(mainBodyView);

    // Keyword row for type 2 offers: a "Keyword:" label on the left, the Copy button on the right,
    // and the keyword text stretched between them.
    if (item.type == 2) {
      // Keyword view
      RelativeLayout keyView = new RelativeLayout(activ);
      keyView.setId(IdGenerator.nextId());
      keyView.setVisibility(LinearLayout.VISIBLE);
      LinearLayout.LayoutParams keyViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      keyViewParams.setMargins(0, ViewUtils.dpToPx(15,dm), 0, 0);
      keyView.setLayoutParams(keyViewParams);
      TextView staticKeyTextView = new TextView(activ);
      staticKeyTextView.setId(IdGenerator.nextId());
      staticKeyTextView.setText("Keyword:");
      staticKeyTextView.setTextColor(Color.parseColor("#4d4d4d"));
      RelativeLayout.LayoutParams staticKeyTextViewparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      staticKeyTextViewparams.addRule(RelativeLayout.CENTER_VERTICAL);
      staticKeyTextView.setLayoutParams(staticKeyTextViewparams);
      keyView.addView(staticKeyTextView);

      final Button copyButton = new Button(activ);
      copyButton.setId(IdGenerator.nextId());
      copyButton.setText("Copy");
      copyButton.setTextColor(Color.parseColor("#FFFFFF"));
      RelativeLayout.LayoutParams copyButtonparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      copyButtonparams.addRule(RelativeLayout.CENTER_VERTICAL);
      copyButtonparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      copyButton.setLayoutParams(copyButtonparams);
      copyButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Puts the keyword on the system clipboard as plain text, using the keyword as the clip
          // label too, and confirms with a toast.
          ClipboardManager clipboard = (ClipboardManager) activ.getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clipData = ClipData.newPlainText(item.key_word, item.key_word);
          clipboard.setPrimaryClip(clipData);
          Toast.makeText(activ, "Copied: " + item.key_word, Toast.LENGTH_SHORT).show();
        }
      });
      copyButton.setOnTouchListener(ViewUtils.touchListener);
      // setBackground exists only from API 16 (JELLY_BEAN), so older devices get the same drawable
      // through setBackgroundDrawable.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        copyButton.setBackground(createGradientButtonBackground(getResources()));
      } else {
        copyButton.setBackgroundDrawable(createGradientButtonBackground(getResources()));
      }
      keyView.addView(copyButton);

      TextView keywordTextView = new TextView(activ);
      keywordTextView.setId(IdGenerator.nextId());
      keywordTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      keywordTextView.setText(item.key_word);
      keywordTextView.setMinHeight(ViewUtils.dpToPx(40,dm));
      keywordTextView.setTextColor(Color.parseColor("#1a1a1a"));
      keywordTextView.setTypeface(null, Typeface.BOLD);
      RelativeLayout.LayoutParams keywordTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      keywordTextViewParams.setMargins(ViewUtils.dpToPx(5,dm), 0, ViewUtils.dpToPx(5,dm), 0);
      // RIGHT_OF and LEFT_OF refer to the label and button ids, which is why both get an id from
      // IdGenerator before these rules are added.
      keywordTextViewParams.addRule(RelativeLayout.RIGHT_OF, staticKeyTextView.getId());
      keywordTextViewParams.addRule(RelativeLayout.LEFT_OF, copyButton.getId());
      keywordTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
      keywordTextView.setGravity(Gravity.CENTER);
      keywordTextView.setLayoutParams(keywordTextViewParams);
      keyView.addView(keywordTextView);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        keywordTextView.setBackground(createGreyButtonBackground(getResources()));
      } else {
        keywordTextView.setBackgroundDrawable(createGreyButtonBackground(getResources()));
      }
      // The padding is applied after the background because setting a background can reset a
      // view's padding to the drawable's.
      keywordTextView.setPadding(ViewUtils.dpToPx(5, dm), ViewUtils.dpToPx(2, dm), ViewUtils.dpToPx(5, dm), ViewUtils.dpToPx(2, dm));
      resView.addView(keyView);
    }

    // Overlay that covers the dialog content while UrlCheckTask runs. It starts hidden, and
    // because it is clickable it takes taps while shown, so the buttons beneath it don't receive
    // them.
    final LinearLayout progressView = new LinearLayout(activ);
    // The LinearLayout WRAP_CONTENT constants are the same ints as RelativeLayout's. The four
    // ALIGN rules stretch the overlay to resView's bounds regardless.
    RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    relParams.addRule(RelativeLayout.ALIGN_LEFT, resView.getId());
    relParams.addRule(RelativeLayout.ALIGN_RIGHT, resView.getId());
    relParams.addRule(RelativeLayout.ALIGN_TOP, resView.getId());
    relParams.addRule(RelativeLayout.ALIGN_BOTTOM, resView.getId());
    progressView.setLayoutParams(relParams);
    progressView.setGravity(Gravity.CENTER);
    // ARGB colour with partial alpha, so the content stays faintly visible behind the spinner.
    progressView.setBackgroundColor(Color.parseColor("#a1000000"));
    progressView.setClickable(true);
    ProgressBar progressBar = new ProgressBar(activ);
    progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dpToPx(80,dm),ViewUtils.dpToPx(80,dm)));
    progressView.setVisibility(View.GONE);
    progressBar.getIndeterminateDrawable().setColorFilter(0xFFFF9100, PorterDuff.Mode.SRC_IN);
    progressView.addView(progressBar);

    TextView earnButton = new TextView(activ);
    earnButton.setId(IdGenerator.nextId());
    earnButton.setGravity(Gravity.CENTER);
    // A price of 50 with currency "coins", for example, reads "Earn 50 coins". The currency comes
    // from the shared offersResult.
    earnButton.setText("Earn " + item.price + " " + BMOfferWall.offersResult.currency);
    earnButton.setTextColor(Color.parseColor("#FFFFFF"));
    earnButton.setTypeface(null, Typeface.BOLD);
    earnButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    LinearLayout.LayoutParams earnButtonParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(200,dm), ViewUtils.dpToPx(50,dm));
    earnButtonParams.setMargins(ViewUtils.dpToPx(30,dm), ViewUtils.dpToPx(20,dm), ViewUtils.dpToPx(30,dm), ViewUtils.dpToPx(20,dm));
    earnButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
    earnButton.setLayoutParams(earnButtonParams);
    // Type 2 offers go through UrlCheckTask, which shows the overlay, posts to the URL and opens
    // the store app only on HTTP 200; otherwise the dialog stays up. Every other type closes the
    // dialog and opens the URL at once with ACTION_VIEW.
    earnButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (item.type == 2) {
          new UrlCheckTask(activ, progressView, item.url).execute();
        } else {
          if (dialog != null && dialog.isShowing()) dialog.dismiss();

          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(item.url));
          startActivity(intent);
        }
      }
    });

    earnButton.setOnTouchListener(ViewUtils.touchListener);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        earnButton.setBackground(new BitmapDrawable(getResources(), EncodedAssets.getEarnButtonBitmap()));
      } else {
        earnButton.setBackgroundDrawable(new BitmapDrawable(getResources(), EncodedAssets.getEarnButtonBitmap()));
      }
    // As with the keyword box, the padding follows the background so the background cannot
    // override it.
    earnButton.setPadding(0, ViewUtils.dpToPx(10,dm), 0, ViewUtils.dpToPx(10,dm));

    resView.addView(earnButton);


    if (item.type == 2) {
      TextView searchNoteView = new TextView(activ);
      searchNoteView.setId(IdGenerator.nextId());
      searchNoteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
      searchNoteView.setTextColor(Color.parseColor("#808080"));
      // The offer title is wrapped in a <b> tag and parsed as HTML with the rest of the note, so
      // it shows in bold.
      searchNoteView.setText(Html.fromHtml("* Search Offer requires you to manually find the promoted app in Google Play without direct link. If you copy the keyword above and use it for the Google Play search, you will find <b>"+item.title+"</b> within the first 200 search results!"));
      LinearLayout.LayoutParams searchNoteViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      searchNoteView.setLayoutParams(searchNoteViewParams);
      searchNoteViewParams.setMargins(0, 0, 0, ViewUtils.dpToPx(15,dm));
      resView.addView(searchNoteView);
    }

    // resView is added before progressView, so the overlay draws above the content.
    RelativeLayout main = new RelativeLayout(activ);
    main.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    main.addView(resView);
    main.addView(progressView);
    builder.setView(main);

    // The dialog is not cancelable, so back presses and outside taps don't close it. It is
    // dismissed by the close icon, by the earn flow, or by the next showOfferDialog call.
    builder.setCancelable(false);
    dialog = builder.create();
    dialog.show();
    // Attached once the dialog exists. The handler dismisses whatever the field holds at tap time,
    // which is this dialog while it is showing.
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

  }

  /**
   * Builds the keyword box background with the same two-layer layout as
   * createGradientButtonBackground. Both layers share one grey, so the 2dp bottom inset shows no
   * separate strip and the box looks like a single rounded grey shape.
   */
  private Drawable createGreyButtonBackground(Resources r) {
    //rounded grey shape with a bottom inset layer of the same colour
    float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        5, r.getDisplayMetrics());
    float[] radiuses = new float[]{radius, radius, radius , radius, radius, radius , radius, radius};

    int shadowColor = Color.parseColor("#DBD7DB");
    int topColor = Color.parseColor("#DBD7DB");

    RoundRectShape roundRectShape = new RoundRectShape(radiuses, null, null);
    ShapeDrawable shadowShapeDrawable = new ShapeDrawable(roundRectShape);
    shadowShapeDrawable.getPaint().setColor(shadowColor);

    // A second RoundRectShape is made for the top layer; both shapes use the same radii array.
    RoundRectShape roundRectShape2 = new RoundRectShape(radiuses, null, null);
    ShapeDrawable shapeDrawable2 = new ShapeDrawable(roundRectShape2);
    shapeDrawable2.getPaint().setColor(topColor);

    Drawable[] layerList = new Drawable[2];
    layerList[0] = shadowShapeDrawable;
    layerList[1] = shapeDrawable2;
    LayerDrawable myLayerDrawable = new LayerDrawable(layerList);

    int bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        2, r.getDisplayMetrics());

    myLayerDrawable.setLayerInset(0, 0, 0, 0, 0);
    myLayerDrawable.setLayerInset(1, 0, 0, 0, bottomPadding);

    return myLayerDrawable;

  }

  /**
   * Empties the list and also hides the empty-state message. After an "offers_hide" broadcast the
   * page shows neither rows nor the "no offers" text until the next refresh.
   */
  private void hideOffers() {
    offers.clear();
    adapter.notifyDataSetChanged();
    emptyView.setVisibility(View.GONE);
  }

  /**
   * Builds the page in code: a white ListView with 10dp side margins and the hidden empty view,
   * both children of one RelativeLayout root. It also wires row taps to the dialog, resolves the
   * page type and creates the adapter over the offers list.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    DisplayMetrics dm = getResources().getDisplayMetrics();
    RelativeLayout rl = new RelativeLayout(inflater.getContext());
    rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    listView = new ListView(inflater.getContext());
    RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    listParams.setMargins(ViewUtils.dpToPx(10, dm), 0, ViewUtils.dpToPx(10, dm), 0);
    listView.setBackgroundColor(Color.WHITE);
    listView.setLayoutParams(listParams);
    rl.addView(listView);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a tap on a position the list no longer has, for example after hideOffers has
        // cleared it.
        if (offers.size() > position) {
          final OffersResult.OfferItem item = offers.get(position);
          showOfferDialog(item);
          // Sets the static BMManager.wasClick flag every time an offer is opened.
          BMManager.wasClick = true;
        }
      }
    });

    // Saved state takes priority over the arguments. Bundle.getInt returns 0 for a missing key,
    // and a type of 0 makes refreshOffers do nothing.
    if (savedInstanceState != null) {
      type = savedInstanceState.getInt("type");
    } else {
      Bundle arguments = getArguments();
      if (arguments != null) {
        type = arguments.getInt("type");
      }
    }

    // Starts hidden; refreshOffers reveals it when the filtered list is empty.
    emptyView = OfferWallFragment.createEmptyView(getActivity());
    if (emptyView != null) {
      emptyView.setVisibility(View.GONE);
      rl.addView(emptyView);
    }

    // The currency is read from the shared offersResult here, so that object must be non-null by
    // the time the view is created.
    adapter = new OfferAdapter(getActivity(), offers, BMOfferWall.offersResult.currency);
    listView.setAdapter(adapter);
    return rl;
  }

  @Override
  public void onStart() {
    super.onStart();
    // One receiver is registered with two filters; the single unregisterReceiver call in onStop
    // removes both registrations.
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(offersReceiver, new IntentFilter("offers_updated"));
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(offersReceiver, new IntentFilter("offers_hide"));
  }

  @Override
  public void onStop() {
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(offersReceiver);
    super.onStop();
  }

  /**
   * Runs the check for type 2 offers: it shows the overlay, sends a POST to the offer URL off the
   * main thread, and on HTTP 200 dismisses the dialog and starts the store app. As an inner class
   * it reads the fragment's dialog field directly.
   */
  class UrlCheckTask extends AsyncTask<Void, Void, Boolean> {

    private Activity activity;
    private View progressView;
    private String url;

    public UrlCheckTask(Activity activity, View progressView, String url) {
      this.activity = activity;
      this.progressView = progressView;
      this.url = url;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      if (progressView != null) progressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      if(progressView != null) progressView.setVisibility(View.GONE); //hide the progress view
      // result is true only when doInBackground got status 200. Any other code, or an exception
      // before the status is read, leads to the toast.
      if (result) { //url answered with 200, open the store app
          if (dialog != null && dialog.isShowing()) dialog.dismiss();

          PackageManager pm = activity.getPackageManager();
          try {
            // Asks for the launch intent of the store package com.android.vending. If that app is
            // absent the intent is null and nothing starts, although the dialog has already been
            // closed.
            Intent resolveIntent = pm.getLaunchIntentForPackage("com.android.vending");
            if (resolveIntent != null) {
              // NEW_TASK puts the store in its own task, and CLEAR_TOP removes any activities
              // above the launched one if it is already running.
              resolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
              resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

              activity.startActivity(resolveIntent);
            }
          } catch (Exception e) {
          }
      } else { //request failed

        Toast.makeText(activity, "Check the Connection and Try Again",Toast.LENGTH_SHORT).show();

      }
    }

    /**
     * Returns true exactly when getResponseCode returns 200. It uses a 10s read timeout and a 15s
     * connect timeout. The response body is collected only so it can be logged.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
      String answer = null;
      boolean correct = false;

        try {
          URL u = new URL(url);
          HttpURLConnection conn = (HttpURLConnection)u.openConnection();
          conn.setReadTimeout(10000 /* milliseconds */);
          conn.setConnectTimeout(15000 /* milliseconds */);
          conn.setRequestMethod("POST");
          conn.setDoInput(true);
          conn.setDoOutput(true);
          if (BMManager.isDebug()) Log.e(BaseManager.TAG, url);
          StringBuilder response = new StringBuilder();
          // For a non-200 code, any error body the server sent is read only to build the log line.
          if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            // An answer without an error body has no error stream
            if (conn.getErrorStream() != null) {
              BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
              String line;
              while ((line = reader.readLine()) != null) {
                response.append(line);
              }
              reader.close();
            }
            // This line is logged whether or not debug mode is on.
            Log.e(BaseManager.TAG, "code: " + conn.getResponseCode() + ", data: " + response.toString());
          } else {
            // Set before the body is read, so a read failure after a 200 still reports success.
            correct = true;
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
              response.append(line);
            }
            reader.close();
            answer = response.toString();
          }
          conn.connect();

        } catch (MalformedURLException e) {
          e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
        if (BMManager.isDebug()) Log.d(BaseManager.TAG, url + " answer: " + answer);
        return correct;
      }
    }

  /**
   * Supplies list formatting for tags that Html.fromHtml passes to a tag handler, called once for
   * each opening and each closing tag. Tracing "<ol><li>A</li><li>B</li></ol>": the ol tag sets
   * parent, the first li opening appends "\t1. ", its closing resets first, and the second opening
   * appends "\n\t2. ", giving "\t1. A\n\t2. B".
   */
  public class ListTagHandler implements Html.TagHandler {
    boolean first = true;
    String parent = null;
    int index = 1;

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
      // parent records the last ul or ol tag seen, whether opening or closing, and decides between
      // bullets and numbers for the li tags that follow.
      if (tag.equals("ul"))
        parent = "ul";
      else if (tag.equals("ol"))
        parent = "ol";
      if (tag.equals("li")) {
        if (parent.equals("ul")) {
          // first flips on every li callback: the opening tag writes a marker and clears it, and
          // the closing tag sets it back, so only openings produce output.
          if (first) {
            // started keeps the newline off the very first marker; every later marker begins on a
            // new line.
            if(!started) {
              started = true;
              output.append("\t\u2022 ");
            } else {
              output.append("\n\t\u2022 ");
            }
            first = false;
          } else {
            first = true;
          }
        }
        else {
          if (first) {
            if(!started) {
              started = true;
              output.append("\t" + index + ". ");
            } else {
              output.append("\n\t" + index + ". ");
            }
            first = false;
            // index is never reset, so numbering continues across separate ol lists in one text,
            // and ul items don't advance it.
            index++;
          } else {
            first = true;
          }
        }
      }
    }
    /**
     * Shared by both list kinds, so a bullet list followed by a numbered list still puts a newline
     * before the first number.
     */
    boolean started = false;
  }


}
