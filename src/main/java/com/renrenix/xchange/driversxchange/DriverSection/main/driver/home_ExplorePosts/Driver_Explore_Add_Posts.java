/*
 * Runs a driver's home feed screen: the user's own picture, a paged list of posts from the server,
 * an auto-advancing slider of three fixed layouts and a horizontal strip of suggested people to
 * add. onCreateView wires the buttons. onViewCreated then loads the picture, asks for feed page 1
 * or replays the last saved feed reply when offline, starts the slider timer, asks for suggestions
 * and, for registered users, fetches the profile to decide on the KYC card. Feed replies pass
 * through Load_Data or Load_OfflineData, which fill the static parallel lists and either build the
 * list for page 1 or refresh it for later pages, while a scroll listener asks for the next page
 * near the end. The loading, result and message panels are switched by the show_ and
 * init_custom_norslt methods, whose panel fields must be looked up before any of them runs.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renrenix.xchange.driversxchange.R;
import com.renrenix.xchange.driversxchange.DriverSection.main.common.Report_post;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverAddPost;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.Driver_welcome_profile_card;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.Drivers_comments_onpost;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.ViewAnyDriverProfile.DriverViewProfile;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.addnetwork.AddNetworkActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.register.Register_Driver_Employee;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Implements View.OnClickListener only so lik2 can use the fragment itself as its listener; every
 * other view gets its own anonymous listener.
 */
public class Driver_Explore_Add_Posts extends Fragment implements View.OnClickListener{
    /**
     * Registration and KYC prompt cards, found through the activity. onViewCreated shows both for
     * the "X" user id, and otherwise hides cv_reg and leaves cv_kyc to the profile reply.
     */
    RelativeLayout cv_reg , cv_kyc ;
    ImageView img;
    ImageButton lik , lik2 , comnt;
    Button report,report1;
    ImageView addd;
    TextView  tv_posts,tv_po,tv_post,txt_title,txt_desc;
    /**
     * Feed panels: ll_progress holds the shimmer, ll_yes_result the list and ll_noresult the
     * message with its button. init_data_utils fills these, and every feed show_ method uses them
     * without a null check.
     */
    LinearLayout ll_noresult, ll_progress, ll_yes_result;
    /**
     * The same three panels for the suggestion strip, plus ll_suggested_ntwrk, the section around
     * the whole strip, which is hidden when the server suggests nobody.
     */
    LinearLayout ll_suggested_ntwrk, ll_noresult_ntwrk, ll_progress_ntwrk, ll_yes_result_ntwrk;
    RecyclerView  recyclerView_common,  recyclerView_common_ntwrk;
    /**
     * Reassigned to the default preferences in several places; onViewCreated sets it before any
     * click handler or network reply of this screen can read it.
     */
    SharedPreferences sharedPref;
    Dialog dialog_progress;
    private boolean loggedin;
    CircleImageView im;
    ImageView dislik;
    /**
     * scrolling_page is the feed page last asked for, starting at 1. isLoading blocks new page
     * requests while one is out, and isLastPage stops them once a reply's TOTAL_PAGES equals the
     * page that was sent.
     */
    int scrolling_page = 0; boolean isLastPage = false, isFirst = false, isLoading = false;
    /**
     * Parallel lists with one entry per post of the feed pages loaded so far. Being static, they
     * outlive this fragment instance.
     */
    public static ArrayList<String> ID = new ArrayList<>(), TOTAL_RESULTS = new ArrayList<>(),
            CONTENT = new ArrayList<>(),
            IMAGE_PATH = new ArrayList<>(),
            IMAGE_PATH_400 = new ArrayList<>(),
            VIDEO_PATH = new ArrayList<>(),
            IMAGE_PATH_150 = new ArrayList<>(),
            DATE_ADDED = new ArrayList<>(),
            DATE_UPDATED = new ArrayList<>(),
            STATUS = new ArrayList<>(),
            AUTHOR_NAME = new ArrayList<>(),
            AUTHOR_IMAGE = new ArrayList<>(),
            MY_LIKE = new ArrayList<>(),
            MY_DISLIKE = new ArrayList<>(),
            COUNT_COMMENTS = new ArrayList<>(),
            COUNT_LIKE = new ArrayList<>(),
            COUNT_DISLIKE = new ArrayList<>();
    /**
     * Slider position used by the next timer tick; both the timer runnable and onPageSelected
     * write it.
     */
    int currentPage = 0;
    final long DELAY_MS = 700;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 1500; // time in milliseconds between successive task executions.
    private MyViewPagerAdapter myViewPagerAdapter;
    private ViewPager viewPager;
    /**
     * Layouts the slider pages inflate, one per page; its length is the adapter's page count and
     * the number of bullets.
     */
    private int[] layouts;
    /**
     * Bullet views rebuilt by addBottomDots, one per slider layout.
     */
    private TextView[] dots;
    private LinearLayout dotsLayout;
    /**
     * The timer wraps back to page 0 once currentPage reaches NUM_PAGES - 1, which is 3 with the
     * value set here.
     */
    private int NUM_PAGES = 4;
    /**
     * Created in setup_slider and cancelled in onDestroyView; its tasks run on the timer's own
     * thread, not the main thread.
     */
    Timer timer;
    /**
     * When set, a wrap to page 0 is followed at once by a move to page 1 in the same tick.
     */
    boolean skipped = false;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_driver_explore_addposts, container, false);

        report1=(Button)v.findViewById(R.id.report1);
        report=(Button)v.findViewById(R.id.report);
        // The like, second like and dislike buttons only swap their own icons on this screen; no
        // request is sent, and nothing here sets the icons back.
        lik = v.findViewById(R.id.like);
        lik2 = v.findViewById(R.id.like2);
        dislik = v.findViewById(R.id.dislike);
        tv_po = v.findViewById(R.id.tv_post);
        addd = v.findViewById(R.id.add);
        img = v.findViewById(R.id.img2);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's picture opens the user's own profile: USER_ID is the only id this screen holds.
                Intent intent = new Intent(getActivity(), DriverViewProfile.class).putExtra("user_toview_id", sharedPref.getString("USER_ID", ""));
                // Custom enter and exit animations for the profile screen. The hosting activity is
                // finished right after, so Back from the profile does not come back to this feed.
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getActivity(),
                        R.anim.enter, R.anim.exit).toBundle();
                getActivity().startActivity(intent, bndlanimation);
                getActivity().finish();
            }
        });
        lik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lik.setImageResource(R.drawable.ic_liked);
            }
        });
        dislik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dislik.setImageResource(R.drawable.thumb_down);
            }
        });
        lik2.setOnClickListener(this);
        comnt = v.findViewById(R.id.comment);


        // A stored USER_ID of "X" sends the user to driver registration with a toast; any other id
        // opens the post composer. The preferences are read at each click, so a change to the
        // stored id is seen at the next tap.
        tv_po.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String USER_ID = sharedPref.getString("USER_ID", "");
                if(USER_ID.equals("X")){
                    startActivity(new Intent(getActivity(), Register_Driver_Employee.class).putExtra("Type", "Driver"));
                    Toast.makeText(getActivity(), "Register Yourself to proceed", Toast.LENGTH_LONG).show();
                }else {
                    Intent intent = new Intent(getActivity(), DriverAddPost.class);
                    startActivity(intent);
                }
            }
        });
        // Same check and the same two outcomes as the prompt text above, for the add icon.
        addd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String USER_ID = sharedPref.getString("USER_ID", "");
                if(USER_ID.equals("X")){
                    startActivity(new Intent(getActivity(), Register_Driver_Employee.class).putExtra("Type", "Driver"));
                    Toast.makeText(getActivity(), "Register Yourself to proceed", Toast.LENGTH_LONG).show();
                }else {
                    Intent intent = new Intent(getActivity(), DriverAddPost.class);
                    startActivity(intent);
                }
            }
        });
        // Replaces whatever fills container_main with the report screen and adds nothing to the
        // back stack, so Back does not return to this feed through the fragment manager.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container_main, new Report_post());
                ft.commit();
            }
        });

        report1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is anchored to the button. Every item of pop_report gives the same
                // thank-you toast, and returning true marks the click as handled.
                PopupMenu pop = new PopupMenu(getActivity(), report1);
                pop.getMenuInflater().inflate(R.menu.pop_report, pop.getMenu());

                pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        Toast.makeText(getActivity(), "Thanks for Report abuse ", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
                pop.show();
            }

        });
        // Adds the comments screen on top of container_main instead of replacing the feed, and
        // puts the transaction on the back stack, so Back removes the comments and shows this feed
        // again.
        comnt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_up,R.anim.slide_out_up);
                ft.addToBackStack( null );
                ft.add(R.id.container_main,new Drivers_comments_onpost());
                ft.commit();
            }
        });

        return v;

    }
    /**
     * Listener for lik2 only, the single view given this fragment as its listener.
     */
    @Override
    public void onClick(View v) {
        lik2.setImageResource(R.drawable.ic_liked);
    }

    /**
     * Builds the three-page slider and starts it advancing on its own. The pager and dots are
     * found through the activity, so this runs from onViewCreated, after the view exists.
     */
    private void setup_slider(){
        viewPager = getActivity().findViewById(R.id.view_pager);
        dotsLayout = getActivity().findViewById(R.id.layoutDots);

        layouts = new int[]{
                R.layout.product1,
                R.layout.product2,
                R.layout.product3
        };

        // The adapter reads layouts, so layouts must be set before it is attached.
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);


        /*After setting the adapter use the timer */
        final Handler handler = new Handler();
        // One tick: currentPage++ passes the present value to the pager and moves the field on for
        // the next tick. At the wrap the field goes to 0, page 0 is shown and the field becomes 1,
        // so the following tick shows page 1. onPageSelected also writes the field, so a swipe by
        // the user changes where the next tick goes.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES-1) {
                    currentPage = 0;
                    viewPager.setCurrentItem(currentPage++, true);
                    if(skipped) {
                        viewPager.setCurrentItem(currentPage++, true);
                    }
                } else {
                    viewPager.setCurrentItem(currentPage++, true);
                }
            }
        };

        // The TimerTask runs on the timer's thread, so it only posts Update to the handler made on
        // the main thread, where the pager may be changed. The first tick comes after DELAY_MS
        // (700 ms), then one every PERIOD_MS (1500 ms).
        timer = new Timer(); // This will create a new Thread
        timer .schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
    }

    /**
     * Adding few dots at the bottom of the screen
     */
    private void addBottomDots(int currentPage) {
        // One bullet per slider layout, all drawn in the inactive colour at index currentPage,
        // then the current one redrawn in the active colour. Both colour arrays therefore need an
        // entry for every page index passed in; for example currentPage 2 reads index 2 of each.
        dots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        // Old bullets are removed first, so repeated calls replace the row instead of adding to
        // it.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getContext());
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        // Keeps the index lookup from running when there are no layouts.
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    //  viewpager change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Keeps the timer in step with the page actually shown, including pages the user swipes
        // to.
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * View pager adapter
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Fetched again from the activity on each instantiateItem call.
         */
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
    /**
     * Order matters here: the feed panels are looked up before getfeeds or the offline path can
     * show progress or messages, and the suggestion panels before findnewnetworks shows its
     * progress.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        recyclerView_common = getActivity().findViewById(R.id.recyclerView_common);
        cv_kyc=getActivity().findViewById(R.id.cv_kyc);
        cv_reg=getActivity().findViewById(R.id.cv_reg);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Shows the saved profile image, or the loading drawable when none is saved. If Glide
        // fails, the listener puts the loading drawable in place; returning false in either
        // callback lets Glide finish its own handling. thumbnail(0.5f) first shows a half-size
        // version while the full image loads.
        im        = (CircleImageView) getView().findViewById(R.id.im);
        String PROFILE_IMAGE = "" + sharedPref.getString("IMAGE_PATH", "");
        if(!PROFILE_IMAGE.equals("")) {
            Glide.with(getActivity()).load(PROFILE_IMAGE).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    im.setImageResource(R.drawable.loading);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).thumbnail(0.5f).into(im);
        }else{
            im.setImageResource(R.drawable.loading);
        }

        // Init data utils
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Reset to 0 and then advanced to 1, so the first request is page "1", which both shows
        // the shimmer and tells the loaders to clear the lists.
        scrolling_page = 0;
        scrolling_page++;
        isFirst = true;
        init_data_utils();
        translate();
        // Offline, a snackbar offers the wireless settings and the last saved feed reply is
        // replayed as page "1".
        if (Utils.isNetworkConnected(getContext())) {
            getfeeds(sharedPref.getString("USER_ID", ""), scrolling_page + "");
        } else {
            Snackbar.make(ll_noresult, "Slow or No Connections", Snackbar.LENGTH_LONG).setDuration(8000).setAction("Check Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            }).show();
            String server_res = sharedPref.getString("offline_feedresult", "");
            // Passing "1" means a saved reply whose TOTAL_PAGES is "1" marks the feed as finished,
            // and the scroll listener then asks for no more pages.
            Load_OfflineData("1", server_res);
        }


        //after init data
        setup_slider();
        //after init data
        init_data_utils_ntwrk();
        // Runs after init_data_utils_ntwrk, because findnewnetworks first shows the strip's
        // progress panel through those fields.
        findnewnetworks();

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String USER_ID = sharedPref.getString("USER_ID", "");
        // The "X" id shows both the registration and KYC cards without asking the server. Any
        // other id hides the registration card and fetches the profile, whose KYC_STATUS then
        // decides the KYC card.
        if (USER_ID.equals("X")){
            cv_kyc.setVisibility(View.VISIBLE);
            cv_reg.setVisibility(View.VISIBLE);
        }else {
            cv_reg.setVisibility(View.GONE);
            driverprofile(sharedPref.getString("USER_ID",""));}
         super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The slider's timer, started with the view in setup_slider, stops with it.
        timer.cancel();
        super.onDestroyView();
    }
    /**
     * Fetches the profile for Userid and sets the KYC card from its KYC_STATUS. A reply with
     * "error" or "warning" shows its message field in a toast, and a non-2xx status shows the
     * response summary in a toast. No other part of the profile is used here.
     */
    public void driverprofile(String Userid) {
        Log.i("user_id: ", Userid + "");

        // No converter is added, so the call yields the raw ResponseBody and the JSON is parsed by
        // hand with org.json, as in each request made by this screen.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Driver_welcome_profile_card.Service service = retrofit.create(Driver_welcome_profile_card.Service.class);
        Call<ResponseBody> call = service.driverprofile(Userid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getView() == null) return;
                if (response.isSuccessful()) {
                    try {
                        // Read Response
                        String json_resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(json_resp);
                        Log.i("Resp obj: ", "" + jsonObject);
                        // error is checked before warning, and data only when neither key is
                        // present; a reply with none of the three changes nothing.
                        if (jsonObject.has("error")) {
                            String error_msg = jsonObject.getString("message");
                            Toast.makeText(getActivity(), " " + error_msg, Toast.LENGTH_LONG).show();
                        } else if (jsonObject.has("warning")) {
                            String message = jsonObject.getString("message");
                            Toast.makeText(getActivity(), " " + message, Toast.LENGTH_LONG).show();
                        } else if (jsonObject.has("data")) {

                            JSONObject data=jsonObject.getJSONObject("data");
                            sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            // not_sub and partial show the card; submitted and any other value
                            // hide it. A missing or null KYC_STATUS leaves the card as it was.
                            if(!data.isNull("KYC_STATUS")){
                                String KYC_STATUS = data.getString("KYC_STATUS");
                                if(KYC_STATUS.equals("not_sub")){
                                    cv_kyc.setVisibility(View.VISIBLE);
                                }else if(KYC_STATUS.equals("partial")){
                                    cv_kyc.setVisibility(View.VISIBLE);
                                }else if(KYC_STATUS.equals("submitted")){
                                    cv_kyc.setVisibility(View.GONE);
                                }else{
                                    cv_kyc.setVisibility(View.GONE);
                                }
                            }


                        }
                    } catch (Exception e) {
                        // A body that does not parse as a JSON object, or an error reply without a
                        // message field, ends here with only a log line.
                        e.printStackTrace();
                        Log.i("Resp Exception:", e.getMessage() + "");
                    }
                } else {
                    Log.i("Resp Un-Success Code: ", response.code() + "");
                    try {
                        Toast toast = Toast.makeText(getActivity(), "Error " + response.toString(), Toast.LENGTH_LONG);
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getView() == null) return;
                Log.i("Resp onFailure: ", t.getMessage() + "");
                Toast.makeText(getActivity(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void translate(){
        // Only the four listed language keys change the prompt, and none stored counts as english.
        // Any other stored value keeps the text from the layout.
        String translate_key =  sharedPref.getString("translate_key","english");
        if(translate_key.equals("english")){
            tv_po.setText("What's new?");
        }else if(translate_key.equals("hindi")){
            tv_po.setText("नया क्या है?");
        }else if(translate_key.equals("bengali")){
            tv_po.setText("নতুন কি?");
        }
        if(translate_key.equals("urdu")){
            tv_po.setText("نیا کیا ہے؟");
        }
    }
    /**
     * Caches the three feed panels from the fragment's own view. It must run before show_progress,
     * show_yesdata or init_custom_norslt, which use these fields directly.
     */
    public void init_data_utils() {
        ll_progress = (LinearLayout) getView().findViewById(R.id.ll_progress);
        ll_noresult = (LinearLayout) getView().findViewById(R.id.ll_noresult);
        ll_yes_result = (LinearLayout) getView().findViewById(R.id.ll_yes_result);


    }

    /**
     * Switches the feed area to the message panel and fills its title, text and button. A null
     * argument shows as "null" because of the string concatenation. Each call sets a new listener
     * on the button, so only the action from the latest call applies.
     */
    public void init_custom_norslt(String title, String description, String button_txt, boolean showbtn, String btn_action) {
        ll_progress.setVisibility(View.GONE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.VISIBLE);

        txt_title = (TextView) getView().findViewById(R.id.tv_title_norslt);
        txt_desc = (TextView) getView().findViewById(R.id.tv_desc_norslt);
        Button btn_re = (Button) getView().findViewById(R.id.btn_norslt);
        //set
        txt_title.setText("" + title);
        txt_desc.setText("" + description);
        btn_re.setText("" + button_txt);

        btn_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close_app finishes the activity and then ends the whole process; any other
                // action string opens the post composer.
                if (btn_action.equals("close_app")) {
                    getActivity().finish();
                    System.exit(0);
                } else {
                    Intent intent = new Intent(getActivity(), DriverAddPost.class);
                    startActivity(intent);
                }
            }
        });

        if (showbtn) {
            btn_re.setVisibility(View.VISIBLE);
        } else {
            btn_re.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the shimmer and shows the progress panel together with the results panel, hiding only
     * the message panel.
     */
    public void show_progress() {
        ShimmerFrameLayout shimmer_view = (ShimmerFrameLayout) getView().findViewById(R.id.shimmer_view);
        shimmer_view.startShimmer();
        ll_progress.setVisibility(View.VISIBLE);
        ll_yes_result.setVisibility(View.VISIBLE);
        ll_noresult.setVisibility(View.GONE);
    }

    public void show_yesdata() {
        // Posted with no delay, so the panels switch after the code now running on the main looper
        // returns; in the loaders that is after setup_getfeeds has attached the adapter.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ll_progress.setVisibility(View.GONE);
                ll_yes_result.setVisibility(View.VISIBLE);
                ll_noresult.setVisibility(View.GONE);
            }
        }, 0);
    }

    public void show_nodata() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The action given is not close_app, so the button on this panel opens the post
                // composer.
                init_custom_norslt("No Post Available from your Network :(", "You can Add yours to share with your network", "Add Your Post", true, "intent_add_post");
            }
        }, 0);
    }


    /**
     * time is in milliseconds; every caller in this screen passes 500 when an error or warning
     * reply arrives.
     */
    public void vibrate_alert(int time) {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(time);
    }

    /**
     * Requests one feed page for userid. The reply goes to Load_Data with the same page string. A
     * 401 status, any other non-2xx status or a transport failure shows the message panel with an
     * Exit button that closes the app.
     */
    public void getfeeds(String userid, String page)
    {
        // Marks a request in progress so scrolling does not start another one
        isLoading = true;

        Log.i("user_id ", userid + "");
        // Page "1" shows the shimmer panel; any later page shows a short snackbar over the list
        // instead, leaving the loaded rows on screen.
        if(page.equals("1")){
            show_progress();
        }else{
            Snackbar.make(recyclerView_common, "Loading More.. Please Wait", Snackbar.LENGTH_LONG).show();
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Service service = retrofit.create(Service.class);
        // The page string is sent, and also picks the progress view and is compared with TOTAL_PAGES.
        Call<ResponseBody> call = service.getfeeds(userid, page);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                isLoading = false;
                // A reply that comes after the user has left this screen finds no view to fill.
                if (getView() == null) return;
                if (response.isSuccessful()) {
                    Load_Data(page, response);
                } else if (response.code() == 401) {
                    init_custom_norslt("Aww Snap. Error Code: 401. Please Try again later", "You can try back Later", "Exit", true, "close_app");
                    Log.i("Resp Exc 404: ", response.code() + "");
                } else {
                    Log.i("Resp Exc: ", response.code() + "");
                    init_custom_norslt("An unexpected error has occured..", " We're working to fix it soon. \n Please Try Again later \n Error: " + response.code(), "Exit", true, "close_app");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Cleared on failure as well, so a later scroll to the end can ask again.
                isLoading = false;
                if (getView() == null) return;
                Log.i("Resp onFailure: ", t.getMessage() + "");
                init_custom_norslt("Something went wrong at server!", " We're working to fix it soon. \n You can Try again later \n Error: " + t.getMessage(), "Exit", true, "close_app");
            }
        });
    }

    /**
     * Both calls send form fields by POST with an Authkey header, on paths relative to
     * Utils.base_url.
     */
    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("getfeeds")
        Call<ResponseBody> getfeeds(@Field("user_id") String user_id, @Field("page") String page);

        /**
         * Sends user_id and a field named blank; findnewnetworks here goes through
         * AddNetworkActivity's own Service with the same shape.
         */
        @FormUrlEncoded
        @Headers({"Authkey:YOUR_AUTH_KEY"})
        @POST("findnewnetworks")
        Call<ResponseBody> findnewnetworks(@Field("user_id") String user_id, @Field("blank") String blank);
    }

    /**
     * Same parsing as Load_Data, but from a stored string. It writes the text back under
     * offline_feedresult, and when data has rows it clears the lists whatever the current page is.
     * If the stored text does not parse as a JSON object, the catch shows the generic error panel.
     */
    public void Load_OfflineData(String tot_pg, String result) {
        try {
            // offline data saving inside load
            sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("offline_feedresult", result);
            editor.commit();
            // offline data saving inside load

            JSONObject jsonObject = new JSONObject(result);
            Log.i("Resp success: ", jsonObject + "");


            // An error reply must carry error_message and a warning reply message. If that field
            // is missing, getString throws and the generic panel from the catch replaces the
            // specific one.
            if (jsonObject.has("error")) {
                vibrate_alert(500);
                String error_msg = jsonObject.getString("error_message");
                init_custom_norslt("An unexpected error has occured.", "Error: " + error_msg, "Exit", true, "close_app");
            } else if (jsonObject.has("warning")) {
                vibrate_alert(500);
                String error_msg = jsonObject.getString("message");
                init_custom_norslt("An unexpected error has occured..", "Error: " + error_msg, "Exit", true, "close_app");
            } else {
                // tot_pg is the page that was sent, not a page count: with page "3" and
                // TOTAL_PAGES "3" the feed is marked finished. optString gives "" when TOTAL_PAGES
                // is absent, which never equals a page number, so isLastPage stays false.
                if(tot_pg.equals(jsonObject.optString("TOTAL_PAGES"))){
                    isLastPage = true;
                }else {
                    isLastPage = false;
                }

                //continue...
                //parse and show data from feeds
                JSONArray data = jsonObject.optJSONArray("data");
                // A reply without a data array makes optJSONArray return null, and this length
                // call then throws into the catch, which shows the generic error panel.
                if (data.length() > 0) {
                    ID.clear();
                    TOTAL_RESULTS.clear();
                    CONTENT.clear();
                    IMAGE_PATH.clear();
                    IMAGE_PATH_400.clear();
                    VIDEO_PATH.clear();
                    IMAGE_PATH_150.clear();
                    DATE_ADDED.clear();
                    DATE_UPDATED.clear();
                    STATUS.clear();
                    AUTHOR_NAME.clear();
                    AUTHOR_IMAGE.clear();
                    COUNT_COMMENTS.clear();
                    COUNT_LIKE.clear();
                    COUNT_DISLIKE.clear();
                    MY_LIKE.clear();
                    MY_DISLIKE.clear();


                    for (int i = 0; i < data.length(); i++) {
                        // while updating if needed, include in both array and adapter and ifs
                        JSONObject row = data.optJSONObject(i);

                        // isNull is true for a missing key as well as for a JSON null, and both
                        // add "", so every list gains exactly one entry per row and index i means
                        // the same post in all of them.
                        if (!row.isNull("ID")) {
                            ID.add(row.optString("ID"));
                        } else {
                            ID.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("TOTAL_RESULTS")) {
                            TOTAL_RESULTS.add(row.optString("TOTAL_RESULTS"));
                        } else {
                            TOTAL_RESULTS.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("CONTENT")) {
                            CONTENT.add(row.optString("CONTENT"));
                        } else {
                            CONTENT.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("IMAGE_PATH_400")) {
                            IMAGE_PATH_400.add(row.optString("IMAGE_PATH_400"));
                        } else {
                            IMAGE_PATH_400.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("VIDEO_PATH")) {
                            VIDEO_PATH.add(row.optString("VIDEO_PATH"));
                        } else {
                            VIDEO_PATH.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("IMAGE_PATH_150")) {
                            IMAGE_PATH_150.add(row.optString("IMAGE_PATH_150"));
                        } else {
                            IMAGE_PATH_150.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("DATE_ADDED")) {
                            DATE_ADDED.add(row.optString("DATE_ADDED"));
                        } else {
                            DATE_ADDED.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("DATE_UPDATED")) {
                            DATE_UPDATED.add(row.optString("DATE_UPDATED"));
                        } else {
                            DATE_UPDATED.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("STATUS")) {
                            STATUS.add(row.optString("STATUS"));
                        } else {
                            STATUS.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("AUTHOR_NAME")) {
                            AUTHOR_NAME.add(row.optString("AUTHOR_NAME"));
                        } else {
                            AUTHOR_NAME.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("AUTHOR_IMAGE")) {
                            AUTHOR_IMAGE.add(row.optString("AUTHOR_IMAGE"));
                        } else {
                            AUTHOR_IMAGE.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("TOTAL_COMMENTS")) {
                            // The server's TOTAL_COMMENTS field is stored in COUNT_COMMENTS.
                            COUNT_COMMENTS.add(row.optString("TOTAL_COMMENTS"));
                        } else {
                            COUNT_COMMENTS.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("COUNT_LIKE")) {
                            COUNT_LIKE.add(row.optString("COUNT_LIKE"));
                        } else {
                            COUNT_LIKE.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("COUNT_DISLIKE")) {
                            COUNT_DISLIKE.add(row.optString("COUNT_DISLIKE"));
                        } else {
                            COUNT_DISLIKE.add("");
                        }

                        if (!row.isNull("MY_LIKE")) {
                            MY_LIKE.add(row.optString("MY_LIKE"));
                        } else {
                            MY_LIKE.add("");
                        }

                        if (!row.isNull("MY_DISLIKE")) {
                            MY_DISLIKE.add(row.optString("MY_DISLIKE"));
                        } else {
                            MY_DISLIKE.add("");
                        }
                    }

                    // set and change
                    if (scrolling_page == 1) {
                        // Page 1 builds a fresh adapter and scroll listener; later pages only tell
                        // the existing adapter that the lists changed and reveal the list.
                        show_yesdata();
                        // setup and update the view
                        setup_getfeeds();
                    } else {
                        recyclerView_common.getAdapter().notifyDataSetChanged();
                        ll_progress.setVisibility(View.GONE);
                        ll_yes_result.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty later page changes nothing on screen; the rows already shown stay
                    // as they are.
                    if (scrolling_page == 1) {
                        show_nodata();
                    }
                }
            }

        } catch (Exception e) {
            // Any parse failure, including the null data and missing message cases above, lands
            // here and shows the generic message panel with Exit.
            e.printStackTrace();
            Log.i("Resp Exc: ", e.getMessage() + "");
            init_custom_norslt("An unexpected error has occured.", " We're working to fix it soon. \n Please Try Again later", "Exit", true, "close_app");
        }
    }

    /**
     * Reads the whole body once and saves it as the offline copy before any check, so the next
     * offline start replays exactly this text, error replies included. It then parses it like
     * Load_OfflineData, but clears the lists only for page 1, so later pages append after the rows
     * already held.
     */
    public void Load_Data(String tot_pg, Response<ResponseBody> response) {
        try {
            // Read Response
            String json_resp = response.body().string();
            // offline data saving inside load
            sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("offline_feedresult", json_resp);
            editor.commit();
            // offline data saving inside load
            JSONObject jsonObject = new JSONObject(json_resp);
            Log.i("Resp success: ", jsonObject + "");
            // Same field rules as the offline path: an error reply needs error_message and a
            // warning reply needs message, or the catch takes over.
            if (jsonObject.has("error")) {
                vibrate_alert(500);
                String error_msg = jsonObject.getString("error_message");
                init_custom_norslt("An unexpected error has occured.", "Error: " + error_msg, "Exit", true, "close_app");
            } else if (jsonObject.has("warning")) {
                vibrate_alert(500);
                String error_msg = jsonObject.getString("message");
                init_custom_norslt("An unexpected error has occured..", "Error: " + error_msg, "Exit", true, "close_app");
            } else {
                // Example: the scroll listener sent page "5"; a TOTAL_PAGES of "5" stops further
                // scroll loads, while a TOTAL_PAGES of "7" keeps them going.
                if(tot_pg.equals(jsonObject.optString("TOTAL_PAGES"))){
                    isLastPage = true;
                }else {
                    isLastPage = false;
                }

                //continue...
                //parse and show data from feeds
                JSONArray data = jsonObject.optJSONArray("data");
                // A reply without a data array makes optJSONArray return null and this length call
                // throws into the catch.
                if (data.length() > 0) {
                    // A later page adds its rows after those already shown; page 1 starts the lists afresh.
                    if (scrolling_page == 1) {
                        ID.clear();
                        TOTAL_RESULTS.clear();
                        CONTENT.clear();
                        IMAGE_PATH.clear();
                        IMAGE_PATH_400.clear();
                        VIDEO_PATH.clear();
                        IMAGE_PATH_150.clear();
                        DATE_ADDED.clear();
                        DATE_UPDATED.clear();
                        STATUS.clear();
                        AUTHOR_NAME.clear();
                        AUTHOR_IMAGE.clear();
                        COUNT_COMMENTS.clear();
                        COUNT_LIKE.clear();
                        COUNT_DISLIKE.clear();
                        MY_LIKE.clear();
                        MY_DISLIKE.clear();
                    }

                    // Each list takes one value per row, "" when the key is missing or null, so
                    // appended pages keep all lists aligned by index with the rows before them.
                    for (int i = 0; i < data.length(); i++) {
                        // while updating if needed, include in both array and adapter and ifs
                        JSONObject row = data.optJSONObject(i);

                        if (!row.isNull("ID")) {
                            ID.add(row.optString("ID"));
                        } else {
                            ID.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("TOTAL_RESULTS")) {
                            TOTAL_RESULTS.add(row.optString("TOTAL_RESULTS"));
                        } else {
                            TOTAL_RESULTS.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("CONTENT")) {
                            CONTENT.add(row.optString("CONTENT"));
                        } else {
                            CONTENT.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("IMAGE_PATH_400")) {
                            IMAGE_PATH_400.add(row.optString("IMAGE_PATH_400"));
                        } else {
                            IMAGE_PATH_400.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("VIDEO_PATH")) {
                            VIDEO_PATH.add(row.optString("VIDEO_PATH"));
                        } else {
                            VIDEO_PATH.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("IMAGE_PATH_150")) {
                            IMAGE_PATH_150.add(row.optString("IMAGE_PATH_150"));
                        } else {
                            IMAGE_PATH_150.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("DATE_ADDED")) {
                            DATE_ADDED.add(row.optString("DATE_ADDED"));
                        } else {
                            DATE_ADDED.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("DATE_UPDATED")) {
                            DATE_UPDATED.add(row.optString("DATE_UPDATED"));
                        } else {
                            DATE_UPDATED.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("STATUS")) {
                            STATUS.add(row.optString("STATUS"));
                        } else {
                            STATUS.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("AUTHOR_NAME")) {
                            AUTHOR_NAME.add(row.optString("AUTHOR_NAME"));
                        } else {
                            AUTHOR_NAME.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("AUTHOR_IMAGE")) {
                            AUTHOR_IMAGE.add(row.optString("AUTHOR_IMAGE"));
                        } else {
                            AUTHOR_IMAGE.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("TOTAL_COMMENTS")) {
                            COUNT_COMMENTS.add(row.optString("TOTAL_COMMENTS"));
                        } else {
                            COUNT_COMMENTS.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("COUNT_LIKE")) {
                            COUNT_LIKE.add(row.optString("COUNT_LIKE"));
                        } else {
                            COUNT_LIKE.add("");
                        }

                        // while updating if needed, include in both array and adapter and ifs

                        if (!row.isNull("COUNT_DISLIKE")) {
                            COUNT_DISLIKE.add(row.optString("COUNT_DISLIKE"));
                        } else {
                            COUNT_DISLIKE.add("");
                        }

                        if (!row.isNull("MY_LIKE")) {
                            MY_LIKE.add(row.optString("MY_LIKE"));
                        } else {
                            MY_LIKE.add("");
                        }

                        if (!row.isNull("MY_DISLIKE")) {
                            MY_DISLIKE.add(row.optString("MY_DISLIKE"));
                        } else {
                            MY_DISLIKE.add("");
                        }

                    }

                    // set and change
                    if (scrolling_page == 1) {
                        // show_yesdata is posted, so its panel switch runs after setup_getfeeds
                        // below has attached the adapter.
                        show_yesdata();
                        // setup and update the view
                        setup_getfeeds();
                    } else {
                        // The adapter built for page 1 stays attached and reads the same static
                        // lists, so this refresh shows the appended rows.
                        recyclerView_common.getAdapter().notifyDataSetChanged();
                        ll_progress.setVisibility(View.GONE);
                        ll_yes_result.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Only page 1 switches to the no-post message; an empty later page keeps the
                    // rows already on screen.
                    if (scrolling_page == 1) {
                        show_nodata();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Resp Exc: ", e.getMessage() + "");
            // Only successful replies reach this method, so the code shown here is that of the
            // successful response whose body failed to parse.
            init_custom_norslt("An unexpected error has occured.", " We're working to fix it soon. \n Please Try Again later \n Error: " + response.code(), "Exit", true, "close_app");
        }
    }

    /**
     * Attaches a new GetFeedsAdapter and a scroll listener to the feed list. It is only called
     * when page 1 arrives, so later pages reuse both.
     */
    private void setup_getfeeds() {
        RecyclerView recyclerview = recyclerView_common;
        // The vertical manager set next replaces this one, and that second instance is the one the
        // scroll listener measures.
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setVisibility(View.VISIBLE);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        GetFeedsAdapter adpter_getAllfeeds = new GetFeedsAdapter(getContext());
        recyclerview.setAdapter(adpter_getAllfeeds);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Called when scrolling starts, settles or stops, not on every scrolled pixel, so the
            // end check runs a few times per gesture.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more when the last loaded row is on screen and at least 4 rows exist.
                // Example: 10 rows loaded, first visible position 7 and 3 rows visible gives 7 + 3
                // = 10 >= 10, so the next page is requested; with first visible position 5 the sum
                // is 8 and nothing happens.
                int visibleItemCount = layoutManager.getChildCount() /*visible items*/;
                int totalItemCount = layoutManager.getItemCount() /*total items loaded*/;
                int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
                //firstvisible position means position of a partially visible tile (a tile which is loaded and visible on the screen)
                if (!isLoading && !isLastPage) {//and not isLoading,by checking bool isloading
                    //and in case of network connections issue
                    if ((visibleItemCount + firstVisibleItemPos >= totalItemCount)
                            && firstVisibleItemPos >= 0 && totalItemCount >= 4) {
                        if (Utils.isNetworkConnected(getActivity())) {
                            // What to load when reached bottom
                            scrolling_page = scrolling_page + 1;
                            isFirst = false;
                            // The page counter was advanced before this call, so Load_Data sees a
                            // page other than 1 and appends instead of clearing.
                            getfeeds(sharedPref.getString("USER_ID", ""), scrolling_page + "");

                        } else {
                            Toast.makeText(getActivity(), "No Internet, Reconnect and Retry", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

    /**
     * Finds the suggestion strip and its panels through the activity; this must run before
     * findnewnetworks, whose first step shows the progress panel.
     */
    public void init_data_utils_ntwrk() {
        recyclerView_common_ntwrk = getActivity().findViewById(R.id.recyclerView_common_ntwrk);

        ll_progress_ntwrk = (LinearLayout) getActivity().findViewById(R.id.ll_progress_ntwrk);
        ll_noresult_ntwrk = (LinearLayout) getActivity().findViewById(R.id.ll_noresult_ntwrk);
        ll_yes_result_ntwrk = (LinearLayout) getActivity().findViewById(R.id.ll_yes_result_ntwrk);
        ll_suggested_ntwrk = (LinearLayout) getActivity().findViewById(R.id.ll_suggested_ntwrk);

    }

    /**
     * Hides all three suggestion panels, the message one included, and writes the text into the
     * views found by tv_title_norslt, tv_desc_norslt and btn_norslt through the activity. The
     * button acts as in init_custom_norslt: close_app ends the process, any other action opens the
     * post composer.
     */
    public void init_custom_norslt_ntwrk(String title, String description, String button_txt, boolean showbtn, String btn_action) {
        ll_progress_ntwrk.setVisibility(View.GONE);
        ll_yes_result_ntwrk.setVisibility(View.GONE);
        ll_noresult_ntwrk.setVisibility(View.GONE);
        // These are the same view ids the feed's message panel uses, looked up through the
        // activity rather than the fragment's view.
        txt_title = (TextView) getActivity().findViewById(R.id.tv_title_norslt);
        txt_desc = (TextView) getActivity().findViewById(R.id.tv_desc_norslt);
        Button btn_re = (Button) getActivity().findViewById(R.id.btn_norslt);
        //set
        txt_title.setText("" + title);
        txt_desc.setText("" + description);
        btn_re.setText("" + button_txt);

        btn_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn_action.equals("close_app")) {
                    getActivity().finish();
                    System.exit(0);
                } else {
                    Intent intent = new Intent(getActivity(), DriverAddPost.class);
                    startActivity(intent);
                }
            }
        });

        if (showbtn) {
            btn_re.setVisibility(View.VISIBLE);
        } else {
            btn_re.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the strip section with its shimmer and progress panel, hiding results and message
     * until the reply arrives.
     */
    public void show_progress_ntwrk() {
        ShimmerFrameLayout shimmer_view = (ShimmerFrameLayout) getActivity().findViewById(R.id.shimmer_view_ntwrk);
        shimmer_view.startShimmer();
        ll_progress_ntwrk.setVisibility(View.VISIBLE);
        ll_yes_result_ntwrk.setVisibility(View.GONE);
        ll_noresult_ntwrk.setVisibility(View.GONE);
        ll_suggested_ntwrk.setVisibility(View.VISIBLE);
    }

    /**
     * Posted with no delay, so it runs after findnewnetworks has attached the suggestion adapter.
     */
    public void show_yesdata_ntwrk() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ll_progress_ntwrk.setVisibility(View.GONE);
                ll_yes_result_ntwrk.setVisibility(View.VISIBLE);
                ll_suggested_ntwrk.setVisibility(View.VISIBLE);

                ll_noresult_ntwrk.setVisibility(View.GONE);
            }
        }, 0);
    }

    /**
     * With no suggestions the whole section around the strip is hidden instead of showing a
     * message.
     */
    public void show_nodata_ntwrk() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ll_suggested_ntwrk.setVisibility(View.GONE);
            }
        }, 0);
    }


    /**
     * Same as vibrate_alert; used when the suggestion reply is an error or warning.
     */
    public void vibrate_alert_ntwrk(int time) {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(time);
    }

    /**
     * Requests suggested people for the stored user id through AddNetworkActivity's Service. On
     * success it refills AddNetworkActivity's static lists and attaches a SuggestedNetworkAdapter;
     * error replies, bad statuses and failures go to init_custom_norslt_ntwrk.
     */
    public void findnewnetworks() {
        show_progress_ntwrk();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        AddNetworkActivity.Service service = retrofit.create(AddNetworkActivity.Service.class);
        // sharedPref was set by onViewCreated before this call, and the blank field is sent as an
        // empty string.
        Call<ResponseBody> call = service.findnewnetworks(sharedPref.getString("USER_ID", ""), "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getView() == null) return;
                if (response.isSuccessful()) {
                    try {
                        // Read Response
                        String json_resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(json_resp);
                        Log.i("Resp success: ", jsonObject + "");
                        if (jsonObject.has("error")) {
                            vibrate_alert_ntwrk(500);
                            String error_msg = jsonObject.getString("error_message");
                            init_custom_norslt_ntwrk("An unexpected error has occured.", "Error: " + error_msg, "Exit", true, "close_app");
                        } else if (jsonObject.has("warning")) {
                            vibrate_alert_ntwrk(500);
                            String error_msg = jsonObject.getString("message");
                            init_custom_norslt_ntwrk("An unexpected error has occured..", "Error: " + error_msg, "Exit", true, "close_app");
                        } else {
                            //continue...
                            //parse and show suggested networks
                            JSONArray data = jsonObject.optJSONArray("data");
                            // The lists are cleared only when the reply has rows, so an empty
                            // reply leaves the previous suggestions in those lists while the strip
                            // is hidden.
                            if (data.length() > 0) {
                                AddNetworkActivity.NAME.clear();
                                AddNetworkActivity.PHONE.clear();
                                AddNetworkActivity.EMAIL.clear();
                                AddNetworkActivity.DOB.clear();
                                AddNetworkActivity.ADDRESS.clear();
                                AddNetworkActivity.ABOUT.clear();
                                AddNetworkActivity.IMAGE_PATH.clear();
                                AddNetworkActivity.ID.clear();
                                AddNetworkActivity.rQST_SENT.clear();

                                // Every list gains one entry per row, "" for a missing or null
                                // field, and rQST_SENT always gains "0", keeping all nine lists
                                // aligned by index.
                                for (int i = 0; i < data.length(); i++) {
                                    // while updating if needed, include in both array and adapter and ifs
                                    JSONObject row = data.optJSONObject(i);

                                    if (!row.isNull("NAME")) {
                                        AddNetworkActivity.NAME.add(row.optString("NAME"));
                                    } else {
                                        AddNetworkActivity.NAME.add("");
                                    }

                                    // while updating if needed, include in both array and adapter and ifs
                                    if (!row.isNull("PHONE")) {
                                        AddNetworkActivity.PHONE.add(row.optString("PHONE"));
                                    } else {
                                        AddNetworkActivity.PHONE.add("");
                                    }

                                    // while updating if needed, include in both array and adapter and ifs
                                    if (!row.isNull("EMAIL")) {
                                        AddNetworkActivity.EMAIL.add(row.optString("EMAIL"));
                                    } else {
                                        AddNetworkActivity.EMAIL.add("");
                                    }

                                    // while updating if needed, include in both array and adapter and ifs
                                    if (!row.isNull("DOB")) {
                                        AddNetworkActivity.DOB.add(row.optString("DOB"));
                                    } else {
                                        AddNetworkActivity.DOB.add("");
                                    }

                                    // while updating if needed, include in both array and adapter and ifs
                                    if (!row.isNull("ADDRESS")) {
                                        AddNetworkActivity.ADDRESS.add(row.optString("ADDRESS"));
                                    } else {
                                        AddNetworkActivity.ADDRESS.add("");
                                    }

                                    // while updating if needed, include in both array and adapter and ifs
                                    if (!row.isNull("ABOUT")) {
                                        AddNetworkActivity.ABOUT.add(row.optString("ABOUT"));
                                    } else {
                                        AddNetworkActivity.ABOUT.add("");
                                    }

                                    // while updating if needed, include in both array and adapter and ifs
                                    if (!row.isNull("IMAGE_PATH")) {
                                        AddNetworkActivity.IMAGE_PATH.add(row.optString("IMAGE_PATH"));
                                    } else {
                                        AddNetworkActivity.IMAGE_PATH.add("");
                                    }


                                    // while updating if needed, include in both array and adapter and ifs
                                    if (!row.isNull("ID")) {
                                        AddNetworkActivity.ID.add(row.optString("ID"));
                                    } else {
                                        AddNetworkActivity.ID.add("");
                                    }

                                    //marked as not sent
                                    AddNetworkActivity.rQST_SENT.add("0");



                                }

                                // show_yesdata_ntwrk is posted, so its panel switch runs after the
                                // adapter below is attached.
                                show_yesdata_ntwrk();
                                setup_findnewnetworksAdapter();


                            } else {
                                show_nodata_ntwrk();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", e.getMessage() + "");
                        init_custom_norslt_ntwrk("An unexpected error has occured.", " We're working to fix it soon. \n Please Try Again later \n Error: " + response.code(), "Exit", true, "close_app");
                    }
                } else if (response.code() == 401) {
                    init_custom_norslt_ntwrk("Aww Snap. Error Code: 401. Please Try again later", "You can try back Later", "Exit", true, "close_app");
                    Log.i("Resp Exc 404: ", response.code() + "");
                } else {
                    Log.i("Resp Exc: ", response.code() + "");
                    init_custom_norslt_ntwrk("An unexpected error has occured..", " We're working to fix it soon. \n Please Try Again later \n Error: " + response.code(), "Exit", true, "close_app");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getView() == null) return;
                Log.i("Resp onFailure: ", t.getMessage() + "");
                init_custom_norslt_ntwrk("Something went wrong at server!", " We're working to fix it soon. \n You can Try again later \n Error: " + t.getMessage(), "Exit", true, "close_app");
            }
        });
    }



    /**
     * Attaches a new SuggestedNetworkAdapter to the strip each time suggestions arrive; the
     * adapter takes only the activity, so its rows come from outside this method.
     */
    private void setup_findnewnetworksAdapter() {
        RecyclerView recyclerview = recyclerView_common_ntwrk;
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setVisibility(View.VISIBLE);
        // Replaces the manager set two lines up. The reverseLayout argument true lays the
        // suggestions out from the end, so in a left-to-right layout the first one sits at the
        // right.
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true));
        SuggestedNetworkAdapter adpter_setup_findnewnetworks = new SuggestedNetworkAdapter(getActivity());
        recyclerview.setAdapter(adpter_setup_findnewnetworks);

    }



}
