/*
 * Holds named int constants that are public static final and set from literals, so Java treats
 * them as compile-time constants that callers may use as switch case labels. They form two
 * ascending runs, eleven names first and then the rest. Every value is distinct, and the values of
 * the first run fill gaps in the second.
 */
package app.resources;

/**
 * The class is final. Each constant's literal is inlined into every class that reads it, so
 * changing a value means recompiling those readers.
 */
public final class Ids {
    /**
     * The first run climbs from 2131230789 to 2131231067. For example, back_btn's 2131230789 falls
     * between async's 2131230786 and blocking's 2131230794.
     */
    public static final int back_btn = 2131230789;
    public static final int center_play_btn = 2131230808;
    public static final int control_layout = 2131230821;
    public static final int duration = 2131230846;
    public static final int error_layout = 2131230853;
    public static final int has_played = 2131230899;
    public static final int loading_layout = 2131230934;
    public static final int seekbar = 2131231002;
    /**
     * The values of title (2131231054) and title_part (2131231056) bracket titleDividerNoCustom's
     * 2131231055 from the second run.
     */
    public static final int title = 2131231054;
    public static final int title_part = 2131231056;
    public static final int turn_button = 2131231067;
    /**
     * The second run climbs from 2131230760 here to 2131231100. It skips numbers, for example from
     * action_mode_close_button's 2131230776 to action_text's 2131230779, so no id can be derived
     * from another by adding an offset.
     */
    public static final int action_bar = 2131230760;
    public static final int action_bar_activity_content = 2131230761;
    public static final int action_bar_container = 2131230762;
    public static final int action_bar_root = 2131230763;
    public static final int action_bar_spinner = 2131230764;
    public static final int action_bar_subtitle = 2131230765;
    public static final int action_bar_title = 2131230766;
    public static final int action_container = 2131230767;
    public static final int action_context_bar = 2131230768;
    public static final int action_divider = 2131230770;
    public static final int action_image = 2131230771;
    public static final int action_menu_divider = 2131230772;
    public static final int action_menu_presenter = 2131230773;
    public static final int action_mode_bar = 2131230774;
    public static final int action_mode_bar_stub = 2131230775;
    public static final int action_mode_close_button = 2131230776;
    public static final int action_text = 2131230779;
    public static final int actions = 2131230780;
    public static final int activity_chooser_view_content = 2131230781;
    public static final int add = 2131230782;
    /**
     * Names mix camelCase, as here, with snake_case elsewhere. References must match them exactly,
     * because Java identifiers are case-sensitive.
     */
    public static final int alertTitle = 2131230783;
    public static final int async = 2131230786;
    public static final int blocking = 2131230794;
    public static final int bottom = 2131230795;
    public static final int buttonPanel = 2131230804;
    public static final int checkbox = 2131230811;
    public static final int chronometer = 2131230814;
    public static final int content = 2131230819;
    public static final int contentPanel = 2131230820;
    public static final int custom = 2131230823;
    public static final int customPanel = 2131230824;
    public static final int decor_content_parent = 2131230832;
    public static final int default_activity_button = 2131230833;
    public static final int edit_query = 2131230847;
    public static final int end = 2131230849;
    public static final int error_text = 2131230854;
    public static final int expand_activities_button = 2131230879;
    public static final int expanded_menu = 2131230880;
    public static final int forever = 2131230893;
    public static final int group_divider = 2131230897;
    /**
     * home's 2131230900 directly follows the first run's has_played at 2131230899, and
     * group_divider at 2131230897 comes before both.
     */
    public static final int home = 2131230900;
    public static final int icon = 2131230902;
    public static final int icon_group = 2131230903;
    public static final int image = 2131230905;
    public static final int info = 2131230907;
    public static final int italic = 2131230909;
    public static final int left = 2131230919;
    public static final int line1 = 2131230921;
    public static final int line3 = 2131230922;
    public static final int listMode = 2131230923;
    public static final int list_item = 2131230924;
    public static final int loading_text = 2131230935;
    public static final int message = 2131230942;
    public static final int multiply = 2131230947;
    public static final int none = 2131230951;
    public static final int normal = 2131230952;
    public static final int notification_background = 2131230953;
    public static final int notification_main_column = 2131230954;
    public static final int notification_main_column_container = 2131230955;
    public static final int parentPanel = 2131230963;
    public static final int progress_circular = 2131230969;
    public static final int progress_horizontal = 2131230970;
    public static final int radio = 2131230971;
    public static final int right = 2131230973;
    public static final int right_icon = 2131230974;
    public static final int right_side = 2131230975;
    public static final int scale_button = 2131230985;
    public static final int screen = 2131230986;
    public static final int scrollIndicatorDown = 2131230988;
    public static final int scrollIndicatorUp = 2131230989;
    public static final int scrollView = 2131230990;
    /**
     * search_badge through search_voice_btn take ten consecutive values, 2131230992 to 2131231001.
     * seekbar's 2131231002 follows them, then select_dialog_listview's 2131231003.
     */
    public static final int search_badge = 2131230992;
    public static final int search_bar = 2131230993;
    public static final int search_button = 2131230994;
    public static final int search_close_btn = 2131230995;
    public static final int search_edit_frame = 2131230996;
    public static final int search_go_btn = 2131230997;
    public static final int search_mag_icon = 2131230998;
    public static final int search_plate = 2131230999;
    public static final int search_src_text = 2131231000;
    public static final int search_voice_btn = 2131231001;
    public static final int select_dialog_listview = 2131231003;
    public static final int shortcut = 2131231007;
    public static final int spacer = 2131231018;
    public static final int split_action_bar = 2131231020;
    /**
     * The three src_ entries also run consecutively, from 2131231023 to 2131231025.
     */
    public static final int src_atop = 2131231023;
    public static final int src_in = 2131231024;
    public static final int src_over = 2131231025;
    public static final int start = 2131231027;
    public static final int submenuarrow = 2131231030;
    public static final int submit_area = 2131231031;
    public static final int tabMode = 2131231034;
    /**
     * The tag_ entries take 2131231040 to 2131231042, and text follows directly at 2131231043.
     */
    public static final int tag_transition_group = 2131231040;
    public static final int tag_unhandled_key_event_manager = 2131231041;
    public static final int tag_unhandled_key_listeners = 2131231042;
    public static final int text = 2131231043;
    public static final int text2 = 2131231044;
    public static final int textSpacerNoButtons = 2131231045;
    public static final int textSpacerNoTitle = 2131231046;
    public static final int time = 2131231053;
    public static final int titleDividerNoCustom = 2131231055;
    public static final int title_template = 2131231057;
    public static final int top = 2131231059;
    public static final int topPanel = 2131231060;
    public static final int uniform = 2131231085;
    public static final int up = 2131231087;
    /**
     * This is the largest value in the class, and the smallest is action_bar's 2131230760.
     */
    public static final int wrap_content = 2131231100;
}
