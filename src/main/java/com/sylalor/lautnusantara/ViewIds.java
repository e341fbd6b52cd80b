/*
 * Gives the project's view ids a second home: each constant holds the same int as the field of the
 * same name in the generated R.id class, so ViewIds.title == R.id.title for every entry. Each
 * value is copied from R.id once: javac inlines it if the R.id field is a compile-time constant,
 * and otherwise it is read when this class first initializes. There is no mutable state, no method
 * and no required call order. Callers pass these ints to framework lookups such as findViewById,
 * menu handling, fragment transactions or view tags.
 */
package com.sylalor.lautnusantara;

/**
 * Adding an entry means naming an id that the resource compiler has already put in R.id. A name
 * missing from R.id fails compilation of this class. So deleting an id from the resources also
 * means deleting its line here. No type information is attached to any entry. Each field is a
 * plain int, so the compiler accepts any entry wherever an id is expected, whichever view or menu
 * item it was declared for.
 */
public final class ViewIds {
    /**
     * The entries run in character-code order, which places every name starting with a capital
     * letter ahead of every lowercase one. For example, 'A' is 65 and 'a' is 97, so ALT precedes
     * action0. Names are case-sensitive, so a lowercase shift would be a separate field with its
     * own resource id. Keeping new lines in this order lets a reader confirm by eye whether an id
     * is already mirrored.
     */
    public static final int ALT = R.id.ALT;
    public static final int CTRL = R.id.CTRL;
    public static final int FUNCTION = R.id.FUNCTION;
    public static final int META = R.id.META;
    public static final int SHIFT = R.id.SHIFT;
    public static final int SYM = R.id.SYM;
    /**
     * Digits sort before the underscore: '0' is 48 and '_' is 95, so action0 precedes action_bar,
     * and actions (with 's' at 115) comes after every action_ entry.
     */
    public static final int action0 = R.id.action0;
    public static final int action_bar = R.id.action_bar;
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    public static final int action_bar_container = R.id.action_bar_container;
    public static final int action_bar_root = R.id.action_bar_root;
    public static final int action_bar_spinner = R.id.action_bar_spinner;
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    public static final int action_bar_title = R.id.action_bar_title;
    public static final int action_container = R.id.action_container;
    public static final int action_context_bar = R.id.action_context_bar;
    public static final int action_divider = R.id.action_divider;
    public static final int action_empty_btn = R.id.action_empty_btn;
    public static final int action_image = R.id.action_image;
    public static final int action_menu_divider = R.id.action_menu_divider;
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    public static final int action_mode_bar = R.id.action_mode_bar;
    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    public static final int action_text = R.id.action_text;
    public static final int action_up_btn = R.id.action_up_btn;
    public static final int action_voice_btn = R.id.action_voice_btn;
    public static final int actions = R.id.actions;
    /**
     * Resource id values come from the resource compiler, not from this file. They can change when
     * ids are added or removed and the project is rebuilt. Storing one of these ints in files,
     * preferences or anything else that outlives the installed build can therefore point at a
     * different view later. Persist a name or a value of your own instead.
     */
    public static final int activityDate = R.id.activityDate;
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    public static final int add = R.id.add;
    public static final int adjust_height = R.id.adjust_height;
    public static final int adjust_width = R.id.adjust_width;
    public static final int akun_nama = R.id.akun_nama;
    public static final int akun_nomor = R.id.akun_nomor;
    public static final int alertTitle = R.id.alertTitle;
    public static final int alignBounds = R.id.alignBounds;
    public static final int alignMargins = R.id.alignMargins;
    public static final int all = R.id.all;
    public static final int always = R.id.always;
    public static final int ampm_hitspace = R.id.ampm_hitspace;
    public static final int ampm_hitspace_end = R.id.ampm_hitspace_end;
    public static final int ampm_label = R.id.ampm_label;
    public static final int ampm_label_end = R.id.ampm_label_end;
    public static final int amu_text = R.id.amu_text;
    public static final int anchored = R.id.anchored;
    public static final int animator = R.id.animator;
    public static final int animator_end = R.id.animator_end;
    public static final int async = R.id.async;
    public static final int auto = R.id.auto;
    public static final int backBtn = R.id.backBtn;
    public static final int barrier = R.id.barrier;
    public static final int bbmConsume = R.id.bbmConsume;
    public static final int beginning = R.id.beginning;
    public static final int blocking = R.id.blocking;
    public static final int bottom = R.id.bottom;
    public static final int btnAccess = R.id.btnAccess;
    public static final int btnFaq = R.id.btnFaq;
    public static final int btnHubungiKami = R.id.btnHubungiKami;
    public static final int btnLiveChat = R.id.btnLiveChat;
    public static final int btnLogin = R.id.btnLogin;
    public static final int btnOtherPort = R.id.btnOtherPort;
    public static final int btnPengaturan = R.id.btnPengaturan;
    public static final int btnSetting = R.id.btnSetting;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int buttons_holder = R.id.buttons_holder;
    public static final int camera = R.id.camera;
    public static final int cancel = R.id.cancel;
    public static final int cancel_action = R.id.cancel_action;
    public static final int card = R.id.card;
    public static final int card1 = R.id.card1;
    public static final int cardSync = R.id.cardSync;
    /**
     * Names such as center, left, right or top are only resource ids here. Their values are
     * unrelated to the Gravity constants, where Gravity.CENTER is 17. Passing ViewIds.center where
     * a gravity flag is expected compiles, but it does not centre anything.
     */
    public static final int center = R.id.center;
    public static final int center_horizontal = R.id.center_horizontal;
    public static final int center_vertical = R.id.center_vertical;
    public static final int center_view = R.id.center_view;
    public static final int center_view_end = R.id.center_view_end;
    public static final int chains = R.id.chains;
    public static final int checkbox = R.id.checkbox;
    public static final int chronometer = R.id.chronometer;
    public static final int cl_footer = R.id.cl_footer;
    public static final int cl_text_area = R.id.cl_text_area;
    public static final int clip_horizontal = R.id.clip_horizontal;
    public static final int clip_vertical = R.id.clip_vertical;
    public static final int collapseActionView = R.id.collapseActionView;
    public static final int collapsed = R.id.collapsed;
    public static final int color = R.id.color;
    /**
     * A lookup such as findViewById(ViewIds.container) searches only the hierarchy it is called
     * on, and it returns null when no view there carries that id. An id used by one screen's
     * layout is therefore not guaranteed to resolve from another screen, and results need a null
     * check wherever the layout can vary.
     */
    public static final int container = R.id.container;
    public static final int container_about = R.id.container_about;
    /**
     * This entry belongs to the app's own resource package. It is a different int from the
     * framework's android.R.id.content, so code that means the activity's root content frame has
     * to use the framework constant, not this one.
     */
    public static final int content = R.id.content;
    public static final int contentPanel = R.id.contentPanel;
    public static final int coordinator = R.id.coordinator;
    public static final int custom = R.id.custom;
    public static final int customPanel = R.id.customPanel;
    public static final int dark = R.id.dark;
    public static final int dash_container = R.id.dash_container;
    /**
     * Ids ending in _end are separate resources with their own values. date_picker_day and
     * date_picker_day_end never compare equal, so code handling both variants must check each one.
     * Each _end name sorts directly after its base name, because the base is a prefix of it.
     */
    public static final int date_picker_day = R.id.date_picker_day;
    public static final int date_picker_day_end = R.id.date_picker_day_end;
    public static final int date_picker_header = R.id.date_picker_header;
    public static final int date_picker_month = R.id.date_picker_month;
    public static final int date_picker_month_and_day = R.id.date_picker_month_and_day;
    public static final int date_picker_month_and_day_end = R.id.date_picker_month_and_day_end;
    public static final int date_picker_month_end = R.id.date_picker_month_end;
    public static final int date_picker_year = R.id.date_picker_year;
    public static final int date_picker_year_end = R.id.date_picker_year_end;
    public static final int day_picker_selected_date_layout = R.id.day_picker_selected_date_layout;
    public static final int day_picker_selected_date_layout_end = R.id.day_picker_selected_date_layout_end;
    public static final int decor_content_parent = R.id.decor_content_parent;
    public static final int default_activity_button = R.id.default_activity_button;
    public static final int desc = R.id.desc;
    public static final int design_bottom_sheet = R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text = R.id.design_menu_item_text;
    public static final int design_navigation_view = R.id.design_navigation_view;
    public static final int dimensions = R.id.dimensions;
    public static final int direct = R.id.direct;
    public static final int disableHome = R.id.disableHome;
    public static final int done_background = R.id.done_background;
    public static final int drop = R.id.drop;
    public static final int edit_query = R.id.edit_query;
    public static final int end = R.id.end;
    public static final int end_date_group = R.id.end_date_group;
    public static final int end_padder = R.id.end_padder;
    public static final int enterAlways = R.id.enterAlways;
    public static final int enterAlwaysCollapsed = R.id.enterAlwaysCollapsed;
    public static final int estimateBbmConsume = R.id.estimateBbmConsume;
    public static final int estimateTravelTime = R.id.estimateTravelTime;
    public static final int exitUntilCollapsed = R.id.exitUntilCollapsed;
    public static final int expand_activities_button = R.id.expand_activities_button;
    public static final int expanded = R.id.expanded;
    public static final int expanded_menu = R.id.expanded_menu;
    public static final int fill = R.id.fill;
    public static final int fill_horizontal = R.id.fill_horizontal;
    public static final int fill_vertical = R.id.fill_vertical;
    public static final int filled = R.id.filled;
    public static final int first_layer = R.id.first_layer;
    public static final int fishTypeName = R.id.fishTypeName;
    public static final int fixed = R.id.fixed;
    public static final int forever = R.id.forever;
    /**
     * When an id like this is given to a fragment transaction as the container, the fragment
     * manager looks up a view with that id in the hosting activity. It throws
     * IllegalArgumentException if no such view exists when the transaction executes. The layout in
     * use at that moment must therefore contain a view with this id.
     */
    public static final int fragment_container = R.id.fragment_container;
    public static final int fuelType = R.id.fuelType;
    public static final int gallery = R.id.gallery;
    public static final int ghost_view = R.id.ghost_view;
    public static final int give_us_a_review_landmine_button = R.id.give_us_a_review_landmine_button;
    public static final int give_us_a_review_landmine_main_layout = R.id.give_us_a_review_landmine_main_layout;
    public static final int give_us_a_review_landmine_text_1 = R.id.give_us_a_review_landmine_text_1;
    public static final int give_us_a_review_landmine_text_2 = R.id.give_us_a_review_landmine_text_2;
    /**
     * When one of these ints is used as the key of View.setTag(int, Object), the framework rejects
     * keys that are not application resource ids by throwing IllegalArgumentException. An id from
     * the app's generated R class passes that check. Two different keys keep separate tags on the
     * same view, so only reuse an entry as a key when it is meant to share that slot.
     */
    public static final int glide_custom_view_target_tag = R.id.glide_custom_view_target_tag;
    public static final int gone = R.id.gone;
    public static final int group_divider = R.id.group_divider;
    public static final int groups = R.id.groups;
    public static final int hidden = R.id.hidden;
    /**
     * The action bar's Up button reports the framework id android.R.id.home from
     * MenuItem.getItemId(). That value is not this app-package entry, so comparing the Up item
     * against ViewIds.home would not match it.
     */
    public static final int home = R.id.home;
    public static final int homeAsUp = R.id.homeAsUp;
    /**
     * As ids, horizontal and vertical have no relation to LinearLayout.HORIZONTAL (0) or
     * LinearLayout.VERTICAL (1). They must not be passed to setOrientation or similar methods.
     */
    public static final int horizontal = R.id.horizontal;
    public static final int hour_space = R.id.hour_space;
    public static final int hour_space_end = R.id.hour_space_end;
    public static final int hours = R.id.hours;
    public static final int hours_end = R.id.hours_end;
    public static final int hybrid = R.id.hybrid;
    public static final int iMileage = R.id.iMileage;
    public static final int iSpeed = R.id.iSpeed;
    public static final int icon = R.id.icon;
    public static final int iconBtnOtherPort = R.id.iconBtnOtherPort;
    public static final int icon_group = R.id.icon_group;
    public static final int icon_only = R.id.icon_only;
    public static final int ifRoom = R.id.ifRoom;
    public static final int image = R.id.image;
    public static final int imgToolbarTitle = R.id.imgToolbarTitle;
    public static final int img_banner = R.id.img_banner;
    public static final int img_bendera = R.id.img_bendera;
    public static final int img_bottom = R.id.img_bottom;
    public static final int img_icon = R.id.img_icon;
    public static final int img_question = R.id.img_question;
    public static final int imgbtm = R.id.imgbtm;
    public static final int imgtop = R.id.imgtop;
    public static final int info = R.id.info;
    public static final int invisible = R.id.invisible;
    public static final int italic = R.id.italic;
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    public static final int iv_brol = R.id.iv_brol;
    public static final int iv_logo = R.id.iv_logo;
    public static final int iv_xl = R.id.iv_xl;
    public static final int lName = R.id.lName;
    public static final int lPhone = R.id.lPhone;
    public static final int labeled = R.id.labeled;
    public static final int lang = R.id.lang;
    public static final int largeLabel = R.id.largeLabel;
    public static final int lastUpdate = R.id.lastUpdate;
    public static final int lat = R.id.lat;
    public static final int lay_violation = R.id.lay_violation;
    public static final int lay_wind = R.id.lay_wind;
    public static final int lbl_indicator_blue = R.id.lbl_indicator_blue;
    public static final int lbl_indicator_blue_new = R.id.lbl_indicator_blue_new;
    public static final int lbl_indicator_red = R.id.lbl_indicator_red;
    public static final int lbl_indicator_red_new = R.id.lbl_indicator_red_new;
    public static final int lbl_indicator_yellow = R.id.lbl_indicator_yellow;
    public static final int lbl_indicator_yellow_new = R.id.lbl_indicator_yellow_new;
    public static final int left = R.id.left;
    public static final int light = R.id.light;
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int linearLayout = R.id.linearLayout;
    public static final int listFishData = R.id.listFishData;
    public static final int listFishTypeData = R.id.listFishTypeData;
    public static final int listMode = R.id.listMode;
    public static final int listOtherPort = R.id.listOtherPort;
    public static final int list_item = R.id.list_item;
    public static final int listview_background_shape = R.id.listview_background_shape;
    public static final int loading_text = R.id.loading_text;
    public static final int logout = R.id.logout;
    public static final int masked = R.id.masked;
    public static final int media_actions = R.id.media_actions;
    /**
     * Menu item ids declared in resources come back from MenuItem.getItemId() and can be compared
     * with these entries. A switch statement may use them as case labels only when the R.id fields
     * are compile-time constants. Builds that make resource ids non-final reject such case labels,
     * and if/else comparisons work in both cases.
     */
    public static final int menu_dashboard = R.id.menu_dashboard;
    public static final int menu_informasi = R.id.menu_informasi;
    public static final int menu_keluar = R.id.menu_keluar;
    public static final int menu_map = R.id.menu_map;
    public static final int menu_reload = R.id.menu_reload;
    public static final int menu_title = R.id.menu_title;
    public static final int message = R.id.message;
    public static final int middle = R.id.middle;
    public static final int mini = R.id.mini;
    public static final int minutes = R.id.minutes;
    public static final int minutes_end = R.id.minutes_end;
    public static final int minutes_space = R.id.minutes_space;
    public static final int minutes_space_end = R.id.minutes_space_end;
    public static final int month_text_view = R.id.month_text_view;
    public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;
    public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;
    public static final int multiply = R.id.multiply;
    public static final int name = R.id.name;
    public static final int navigation_header_container = R.id.navigation_header_container;
    public static final int never = R.id.never;
    public static final int none = R.id.none;
    public static final int normal = R.id.normal;
    public static final int notification_background = R.id.notification_background;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    public static final int off = R.id.off;
    public static final int ok = R.id.ok;
    public static final int on = R.id.on;
    public static final int outline = R.id.outline;
    public static final int packed = R.id.packed;
    public static final int pageIndicator = R.id.pageIndicator;
    public static final int pagerNormal = R.id.pagerNormal;
    public static final int parallax = R.id.parallax;
    public static final int parent = R.id.parent;
    public static final int parentPanel = R.id.parentPanel;
    public static final int parent_matrix = R.id.parent_matrix;
    public static final int pemb = R.id.pemb;
    public static final int percent = R.id.percent;
    public static final int phone = R.id.phone;
    public static final int pin = R.id.pin;
    public static final int portName = R.id.portName;
    public static final int powered = R.id.powered;
    public static final int progress = R.id.progress;
    public static final int progressBarbanner = R.id.progressBarbanner;
    public static final int progressCount = R.id.progressCount;
    public static final int progressTitle = R.id.progressTitle;
    public static final int progress_circular = R.id.progress_circular;
    public static final int progress_horizontal = R.id.progress_horizontal;
    public static final int radio = R.id.radio;
    public static final int right = R.id.right;
    public static final int right_icon = R.id.right_icon;
    public static final int right_side = R.id.right_side;
    public static final int rotatePerMinute = R.id.rotatePerMinute;
    public static final int rvIcon = R.id.rvIcon;
    public static final int satellite = R.id.satellite;
    public static final int save_image_matrix = R.id.save_image_matrix;
    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;
    public static final int save_scale_type = R.id.save_scale_type;
    public static final int scale = R.id.scale;
    public static final int scale_down = R.id.scale_down;
    public static final int screen = R.id.screen;
    public static final int scroll = R.id.scroll;
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    /**
     * scrollView and scroll_view are two distinct ids with different values, so code must use the
     * one declared in the layout it inflates. The framework saves and restores view state keyed by
     * view id. If two views in one hierarchy share an id, the later saved state overwrites the
     * earlier one, and a view without an id (View.NO_ID, -1) is skipped.
     */
    public static final int scrollView = R.id.scrollView;
    public static final int scroll_view = R.id.scroll_view;
    public static final int scrollable = R.id.scrollable;
    public static final int searchTextView = R.id.searchTextView;
    public static final int search_badge = R.id.search_badge;
    public static final int search_bar = R.id.search_bar;
    public static final int search_button = R.id.search_button;
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_edit_frame = R.id.search_edit_frame;
    public static final int search_go_btn = R.id.search_go_btn;
    public static final int search_layout = R.id.search_layout;
    public static final int search_mag_icon = R.id.search_mag_icon;
    public static final int search_plate = R.id.search_plate;
    public static final int search_src_text = R.id.search_src_text;
    public static final int search_top_bar = R.id.search_top_bar;
    public static final int search_voice_btn = R.id.search_voice_btn;
    public static final int second_layer = R.id.second_layer;
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    public static final int selected = R.id.selected;
    public static final int separator = R.id.separator;
    public static final int separator_end = R.id.separator_end;
    public static final int shortcut = R.id.shortcut;
    public static final int showCustom = R.id.showCustom;
    public static final int showHome = R.id.showHome;
    public static final int showTitle = R.id.showTitle;
    public static final int slide = R.id.slide;
    public static final int slidingLayout = R.id.slidingLayout;
    public static final int smallLabel = R.id.smallLabel;
    public static final int snackbar_action = R.id.snackbar_action;
    public static final int snackbar_text = R.id.snackbar_text;
    public static final int snap = R.id.snap;
    public static final int snapMargins = R.id.snapMargins;
    public static final int spacer = R.id.spacer;
    public static final int split_action_bar = R.id.split_action_bar;
    public static final int spread = R.id.spread;
    public static final int spread_inside = R.id.spread_inside;
    public static final int src_atop = R.id.src_atop;
    public static final int src_in = R.id.src_in;
    public static final int src_over = R.id.src_over;
    public static final int standard = R.id.standard;
    public static final int start = R.id.start;
    public static final int start_date_group = R.id.start_date_group;
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    public static final int stretch = R.id.stretch;
    public static final int submenuarrow = R.id.submenuarrow;
    public static final int submit_area = R.id.submit_area;
    public static final int suggestion_icon = R.id.suggestion_icon;
    public static final int suggestion_list = R.id.suggestion_list;
    public static final int suggestion_text = R.id.suggestion_text;
    public static final int swap = R.id.swap;
    public static final int tabHost = R.id.tabHost;
    public static final int tabMode = R.id.tabMode;
    public static final int tag_transition_group = R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    public static final int terrain = R.id.terrain;
    public static final int text = R.id.text;
    /**
     * text2 sorts after text because text is its prefix, and before textSpacerNoButtons because
     * '2' (50) is lower than 'S' (83).
     */
    public static final int text2 = R.id.text2;
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
    public static final int textStart = R.id.textStart;
    public static final int text_bottom = R.id.text_bottom;
    public static final int text_input_password_toggle = R.id.text_input_password_toggle;
    public static final int textinput_counter = R.id.textinput_counter;
    public static final int textinput_error = R.id.textinput_error;
    public static final int textinput_helper_text = R.id.textinput_helper_text;
    public static final int thinWorm = R.id.thinWorm;
    public static final int time = R.id.time;
    public static final int time_display = R.id.time_display;
    public static final int time_display_background = R.id.time_display_background;
    public static final int time_display_background_end = R.id.time_display_background_end;
    public static final int time_display_end = R.id.time_display_end;
    public static final int time_picker = R.id.time_picker;
    public static final int time_picker_dialog = R.id.time_picker_dialog;
    public static final int time_picker_end = R.id.time_picker_end;
    public static final int time_picker_header = R.id.time_picker_header;
    public static final int time_picker_header_end = R.id.time_picker_header_end;
    /**
     * Generic names such as title, text, icon or image can appear in several layouts at once,
     * including nested ones. findViewById on a parent returns the first match it finds while
     * walking its children, so with duplicates in one hierarchy the view returned depends on child
     * order. Call the lookup on the nearest enclosing view to reach a specific one.
     */
    public static final int title = R.id.title;
    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
    public static final int title_template = R.id.title_template;
    public static final int toolbar = R.id.toolbar;
    public static final int top = R.id.top;
    public static final int topPanel = R.id.topPanel;
    public static final int touch_outside = R.id.touch_outside;
    public static final int transition_current_scene = R.id.transition_current_scene;
    public static final int transition_layout_save = R.id.transition_layout_save;
    public static final int transition_position = R.id.transition_position;
    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
    public static final int transition_transform = R.id.transition_transform;
    public static final int transparent_view = R.id.transparent_view;
    public static final int tvToolbarTitle = R.id.tvToolbarTitle;
    public static final int txt_asal = R.id.txt_asal;
    public static final int txt_bendera = R.id.txt_bendera;
    public static final int txt_lokasi = R.id.txt_lokasi;
    public static final int txt_muatan = R.id.txt_muatan;
    public static final int txt_nama_ikan = R.id.txt_nama_ikan;
    public static final int txt_nama_kapal = R.id.txt_nama_kapal;
    public static final int txt_nama_pelabuhan = R.id.txt_nama_pelabuhan;
    public static final int txt_pelanggaran = R.id.txt_pelanggaran;
    public static final int txt_sumber = R.id.txt_sumber;
    public static final int txt_tanggal = R.id.txt_tanggal;
    public static final int txt_tgl = R.id.txt_tgl;
    public static final int txt_tujuan = R.id.txt_tujuan;
    public static final int uniform = R.id.uniform;
    public static final int unlabeled = R.id.unlabeled;
    public static final int up = R.id.up;
    public static final int useLogo = R.id.useLogo;
    public static final int vAnswer = R.id.vAnswer;
    public static final int vBBM = R.id.vBBM;
    public static final int vBBMConsume = R.id.vBBMConsume;
    public static final int vBearing = R.id.vBearing;
    public static final int vBottomInfoAYB = R.id.vBottomInfoAYB;
    public static final int vBottomInfoContainer = R.id.vBottomInfoContainer;
    public static final int vBottomInfoDefault = R.id.vBottomInfoDefault;
    public static final int vBottomInfoPelikan = R.id.vBottomInfoPelikan;
    public static final int vBtnAdd = R.id.vBtnAdd;
    public static final int vBtnChat = R.id.vBtnChat;
    public static final int vBtnDelete = R.id.vBtnDelete;
    public static final int vBtnDeleteLastNav = R.id.vBtnDeleteLastNav;
    public static final int vBtnEdit = R.id.vBtnEdit;
    public static final int vBtnExitNav = R.id.vBtnExitNav;
    public static final int vBtnFeedback = R.id.vBtnFeedback;
    public static final int vBtnFinish = R.id.vBtnFinish;
    public static final int vBtnHarga = R.id.vBtnHarga;
    public static final int vBtnHitung = R.id.vBtnHitung;
    public static final int vBtnMyLocation = R.id.vBtnMyLocation;
    public static final int vBtnNav = R.id.vBtnNav;
    public static final int vBtnNew = R.id.vBtnNew;
    public static final int vBtnOk = R.id.vBtnOk;
    public static final int vBtnSave = R.id.vBtnSave;
    public static final int vBtnSend = R.id.vBtnSend;
    public static final int vBtnSos = R.id.vBtnSos;
    public static final int vBtnTangkapan = R.id.vBtnTangkapan;
    public static final int vBtnTypeMap = R.id.vBtnTypeMap;
    public static final int vCard = R.id.vCard;
    public static final int vCatchTitle = R.id.vCatchTitle;
    public static final int vChatBG = R.id.vChatBG;
    public static final int vChatBox = R.id.vChatBox;
    public static final int vChatContainer = R.id.vChatContainer;
    public static final int vChatGroup = R.id.vChatGroup;
    public static final int vContainer = R.id.vContainer;
    /**
     * vD2 follows vD because vD is its prefix. Both precede vDaerah because the digit '2' sorts
     * before the lowercase 'a'.
     */
    public static final int vD = R.id.vD;
    public static final int vD2 = R.id.vD2;
    public static final int vDaerah = R.id.vDaerah;
    public static final int vDate = R.id.vDate;
    public static final int vDialogFrame = R.id.vDialogFrame;
    public static final int vDisclaimer = R.id.vDisclaimer;
    public static final int vDistance = R.id.vDistance;
    public static final int vEndDate = R.id.vEndDate;
    public static final int vExpand = R.id.vExpand;
    public static final int vFeedback = R.id.vFeedback;
    public static final int vFish = R.id.vFish;
    public static final int vFishName = R.id.vFishName;
    public static final int vGaMantab = R.id.vGaMantab;
    public static final int vHeader = R.id.vHeader;
    public static final int vHeaderLbl = R.id.vHeaderLbl;
    public static final int vHeading = R.id.vHeading;
    public static final int vInfoHeader = R.id.vInfoHeader;
    /**
     * vKmlToggle and vKmlToggler differ only by the final letter and hold different values.
     * Swapping them still compiles, because both are ints. With the generic findViewById, a
     * mismatch between the id and the type the result is assigned to fails only at run time, with
     * a ClassCastException.
     */
    public static final int vKmlToggle = R.id.vKmlToggle;
    public static final int vKmlToggler = R.id.vKmlToggler;
    public static final int vLat = R.id.vLat;
    public static final int vLatin = R.id.vLatin;
    public static final int vLblBBM = R.id.vLblBBM;
    public static final int vLblBrand = R.id.vLblBrand;
    public static final int vLblMachine = R.id.vLblMachine;
    public static final int vLblMerk = R.id.vLblMerk;
    public static final int vLblMileage = R.id.vLblMileage;
    public static final int vLblSpeed = R.id.vLblSpeed;
    public static final int vLineChart = R.id.vLineChart;
    public static final int vListCatch = R.id.vListCatch;
    public static final int vListFaq = R.id.vListFaq;
    public static final int vListHeader = R.id.vListHeader;
    public static final int vListInfo = R.id.vListInfo;
    public static final int vListItem = R.id.vListItem;
    public static final int vListMessage = R.id.vListMessage;
    public static final int vListSetting = R.id.vListSetting;
    public static final int vLocationName = R.id.vLocationName;
    public static final int vLon = R.id.vLon;
    public static final int vM = R.id.vM;
    public static final int vM2 = R.id.vM2;
    public static final int vMain = R.id.vMain;
    public static final int vMantab = R.id.vMantab;
    public static final int vMap = R.id.vMap;
    public static final int vMesin = R.id.vMesin;
    public static final int vMessage = R.id.vMessage;
    public static final int vMileage = R.id.vMileage;
    public static final int vName = R.id.vName;
    public static final int vNasional = R.id.vNasional;
    public static final int vNavigation = R.id.vNavigation;
    public static final int vOption = R.id.vOption;
    public static final int vOther = R.id.vOther;
    /**
     * The underscore (95) sorts after every capital letter and before every lowercase one. That
     * places vP_banner between vOther and vPenggunaOnline.
     */
    public static final int vP_banner = R.id.vP_banner;
    public static final int vPenggunaOnline = R.id.vPenggunaOnline;
    public static final int vPerm = R.id.vPerm;
    public static final int vPort = R.id.vPort;
    public static final int vPortName = R.id.vPortName;
    public static final int vPpdiHeader = R.id.vPpdiHeader;
    public static final int vPrice = R.id.vPrice;
    public static final int vProducent = R.id.vProducent;
    public static final int vS = R.id.vS;
    public static final int vS2 = R.id.vS2;
    public static final int vSatelliteToggle = R.id.vSatelliteToggle;
    public static final int vSatelliteToggler = R.id.vSatelliteToggler;
    public static final int vSearch = R.id.vSearch;
    public static final int vSearchType = R.id.vSearchType;
    public static final int vSelectPortContainer = R.id.vSelectPortContainer;
    public static final int vSize = R.id.vSize;
    public static final int vSlidingLayout = R.id.vSlidingLayout;
    public static final int vSpeed = R.id.vSpeed;
    public static final int vStartDate = R.id.vStartDate;
    public static final int vTab = R.id.vTab;
    public static final int vText = R.id.vText;
    public static final int vTime = R.id.vTime;
    public static final int vTitle = R.id.vTitle;
    public static final int vToggle = R.id.vToggle;
    public static final int vToggler = R.id.vToggler;
    public static final int vTopLayout = R.id.vTopLayout;
    public static final int vTotal = R.id.vTotal;
    public static final int vTotalTitle = R.id.vTotalTitle;
    public static final int vViewPager = R.id.vViewPager;
    public static final int vWave = R.id.vWave;
    public static final int vWaveIcon = R.id.vWaveIcon;
    public static final int vWaveStatus = R.id.vWaveStatus;
    public static final int vWeight = R.id.vWeight;
    public static final int vWeightUnit = R.id.vWeightUnit;
    public static final int vWindDirection = R.id.vWindDirection;
    public static final int vWindDirectionName = R.id.vWindDirectionName;
    public static final int vWindHeader = R.id.vWindHeader;
    public static final int vWindIcon = R.id.vWindIcon;
    public static final int vWindSpeed = R.id.vWindSpeed;
    public static final int vWindStatus = R.id.vWindStatus;
    /**
     * vertical comes after all the v-prefixed names with a capital second letter, because 'e'
     * (101) is greater than 'W' (87). That keeps vWindStatus ahead of it.
     */
    public static final int vertical = R.id.vertical;
    public static final int viewBottom = R.id.viewBottom;
    public static final int viewForm = R.id.viewForm;
    public static final int view_offset_helper = R.id.view_offset_helper;
    /**
     * These ids do not equal the visibility constants View.VISIBLE (0), View.INVISIBLE (4) or
     * View.GONE (8). Passing ViewIds.visible, ViewIds.invisible or ViewIds.gone to setVisibility
     * therefore does not request those states.
     */
    public static final int visible = R.id.visible;
    public static final int wave = R.id.wave;
    public static final int webview = R.id.webview;
    public static final int wide = R.id.wide;
    public static final int windDirection = R.id.windDirection;
    public static final int windSpeed = R.id.windSpeed;
    public static final int window = R.id.window;
    public static final int withText = R.id.withText;
    public static final int worm = R.id.worm;
    public static final int wrap = R.id.wrap;
    /**
     * As an id, wrap_content is a resource number, not ViewGroup.LayoutParams.WRAP_CONTENT (-2),
     * and wrap is likewise unrelated to sizing. Neither may stand in for a width or height.
     */
    public static final int wrap_content = R.id.wrap_content;
    /**
     * Names starting with 'x' and 'y' have the highest first characters in the list, so they close
     * it. A new name starting with 'z' would go after yS.
     */
    public static final int xD = R.id.xD;
    public static final int xM = R.id.xM;
    public static final int xS = R.id.xS;
    public static final int yD = R.id.yD;
    public static final int yM = R.id.yM;
    public static final int yS = R.id.yS;
}
