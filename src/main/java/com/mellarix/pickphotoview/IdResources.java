/*
 * Holds a second flat table of named static final int constants with no methods or state, read
 * directly by other code and inlined into it at compile time. Names are sorted in case-sensitive
 * ASCII order and the values rise strictly with them, from 2131361832 to 2131363144. Every value
 * is therefore unique within the class.
 */
package com.mellarix.pickphotoview;

/**
 * This is a final holder like DrawableResources, and its whole range lies above that class's top
 * value of 2131231675. No int here equals one there, so a single switch can mix constants from
 * both classes without a duplicate case label.
 */
public final class IdResources {

  /**
   * This is the smallest value in the class. The nineteen fields from here through
   * activity_chooser_view_content are consecutive, 2131361832 to 2131361850.
   */
  public static final int action_bar = 2131361832;
  public static final int action_bar_activity_content = 2131361833;
  public static final int action_bar_container = 2131361834;
  public static final int action_bar_root = 2131361835;
  public static final int action_bar_spinner = 2131361836;
  public static final int action_bar_subtitle = 2131361837;
  public static final int action_bar_title = 2131361838;
  public static final int action_container = 2131361839;
  public static final int action_context_bar = 2131361840;
  public static final int action_divider = 2131361841;
  public static final int action_image = 2131361842;
  public static final int action_menu_divider = 2131361843;
  public static final int action_menu_presenter = 2131361844;
  public static final int action_mode_bar = 2131361845;
  public static final int action_mode_bar_stub = 2131361846;
  public static final int action_mode_close_button = 2131361847;
  public static final int action_text = 2131361848;
  public static final int actions = 2131361849;
  public static final int activity_chooser_view_content = 2131361850;
  /**
   * add is 2131361852, which skips 2131361851 after activity_chooser_view_content's 2131361850.
   */
  public static final int add = 2131361852;
  public static final int alertTitle = 2131361856;
  public static final int appbar = 2131361865;
  public static final int async = 2131361866;
  public static final int auto = 2131361867;
  public static final int blocking = 2131361878;
  public static final int bottom = 2131361880;
  /**
   * buttonPanel jumps 89 above bottom's 2131361880 to 2131361969. Adjacent names carry no fixed
   * spacing.
   */
  public static final int buttonPanel = 2131361969;
  public static final int cancel = 2131361971;
  public static final int check = 2131361996;
  /**
   * check is 2131361996 and checkbox is 2131362005, a difference of 9 even though the names are
   * neighbours. Only the ordering links a name to its value.
   */
  public static final int checkbox = 2131362005;
  public static final int chronometer = 2131362013;
  public static final int container = 2131362089;
  public static final int content = 2131362090;
  public static final int contentPanel = 2131362091;
  public static final int coordinator = 2131362093;
  public static final int cover = 2131362095;
  public static final int custom = 2131362116;
  public static final int customPanel = 2131362117;
  public static final int decor_content_parent = 2131362134;
  public static final int default_activity_button = 2131362135;
  public static final int design_bottom_sheet = 2131362137;
  public static final int design_menu_item_action_area = 2131362138;
  public static final int design_menu_item_action_area_stub = 2131362139;
  public static final int design_menu_item_text = 2131362140;
  public static final int design_navigation_view = 2131362141;
  public static final int dirName = 2131362154;
  public static final int edit_query = 2131362160;
  public static final int end = 2131362164;
  public static final int expand_activities_button = 2131362180;
  public static final int expanded_menu = 2131362181;
  public static final int fill = 2131362182;
  public static final int filled = 2131362185;
  public static final int fixed = 2131362186;
  public static final int forever = 2131362190;
  public static final int ghost_view = 2131362192;
  public static final int gif = 2131362193;
  public static final int glide_custom_view_target_tag = 2131362194;
  public static final int group_divider = 2131362206;
  public static final int home = 2131362208;
  public static final int icon = 2131362211;
  public static final int icon_group = 2131362212;
  public static final int image = 2131362215;
  public static final int info = 2131362218;
  public static final int italic = 2131362223;
  public static final int item_touch_helper_previous_elevation = 2131362224;
  public static final int iv_camera = 2131362231;
  public static final int labeled = 2131362267;
  /**
   * labeled sorts before largeLabel because 'b' comes before 'r'. Their values 2131362267 and
   * 2131362268 keep that order.
   */
  public static final int largeLabel = 2131362268;
  public static final int left = 2131362327;
  /**
   * line1 and line3 are consecutive at 2131362329 and 2131362330, so the digits in a name do not
   * predict its value.
   */
  public static final int line1 = 2131362329;
  public static final int line3 = 2131362330;
  public static final int listMode = 2131362338;
  public static final int list_item = 2131362339;
  public static final int masked = 2131362408;
  public static final int message = 2131362415;
  public static final int midTitle = 2131362416;
  public static final int mini = 2131362418;
  public static final int moretype_item_viewtype = 2131362423;
  public static final int mtrl_child_content_container = 2131362424;
  public static final int mtrl_internal_children_alpha_tag = 2131362425;
  public static final int multiply = 2131362426;
  public static final int navigation_header_container = 2131362429;
  public static final int none = 2131362441;
  public static final int normal = 2131362442;
  public static final int notification_background = 2131362444;
  public static final int notification_main_column = 2131362445;
  public static final int notification_main_column_container = 2131362446;
  public static final int outline = 2131362456;
  public static final int parallax = 2131362460;
  public static final int parentPanel = 2131362462;
  public static final int parent_matrix = 2131362463;
  /**
   * photoSize and the three pick_ fields that follow hold the consecutive values 2131362468
   * through 2131362471.
   */
  public static final int photoSize = 2131362468;
  public static final int pick_dir_name = 2131362469;
  public static final int pick_image_path = 2131362470;
  public static final int pick_is_select = 2131362471;
  public static final int pin = 2131362472;
  public static final int progress_circular = 2131362491;
  public static final int progress_horizontal = 2131362492;
  public static final int radio = 2131362494;
  public static final int recyclerView = 2131362502;
  public static final int right = 2131362588;
  public static final int right_icon = 2131362589;
  public static final int right_side = 2131362590;
  public static final int save_image_matrix = 2131362607;
  public static final int save_non_transition_alpha = 2131362608;
  public static final int save_scale_type = 2131362609;
  public static final int screen = 2131362613;
  public static final int scrollIndicatorDown = 2131362615;
  public static final int scrollIndicatorUp = 2131362616;
  public static final int scrollView = 2131362617;
  public static final int scrollable = 2131362618;
  public static final int search_badge = 2131362619;
  public static final int search_bar = 2131362620;
  public static final int search_button = 2131362621;
  public static final int search_close_btn = 2131362622;
  public static final int search_edit_frame = 2131362623;
  public static final int search_go_btn = 2131362624;
  public static final int search_mag_icon = 2131362625;
  public static final int search_plate = 2131362626;
  public static final int search_src_text = 2131362627;
  public static final int search_voice_btn = 2131362628;
  /**
   * In ASCII ordering uppercase letters sort before '_' and '_' sorts before lowercase letters.
   * That is why selectArrow, selectBack and selectLayout precede select_dialog_listview, which
   * precedes selected, with values rising from 2131362629 to 2131362633.
   */
  public static final int selectArrow = 2131362629;
  public static final int selectBack = 2131362630;
  public static final int selectLayout = 2131362631;
  public static final int select_dialog_listview = 2131362632;
  public static final int selected = 2131362633;
  public static final int shortcut = 2131362646;
  /**
   * smallLabel is 2131362868, 222 above shortcut's 2131362646, which is the largest gap between
   * neighbouring fields in this class.
   */
  public static final int smallLabel = 2131362868;
  public static final int snackbar_action = 2131362869;
  public static final int snackbar_text = 2131362870;
  public static final int spacer = 2131362878;
  public static final int split_action_bar = 2131362881;
  /**
   * src_atop, src_in and src_over take the consecutive values 2131362884 to 2131362886.
   */
  public static final int src_atop = 2131362884;
  public static final int src_in = 2131362885;
  public static final int src_over = 2131362886;
  public static final int start = 2131362889;
  public static final int statusBar = 2131362891;
  public static final int stretch = 2131362894;
  public static final int submenuarrow = 2131362895;
  public static final int submit_area = 2131362896;
  public static final int sure = 2131362897;
  public static final int switchLayout = 2131362904;
  public static final int tabMode = 2131362910;
  public static final int tag_transition_group = 2131362917;
  public static final int tag_unhandled_key_event_manager = 2131362918;
  public static final int tag_unhandled_key_listeners = 2131362919;
  /**
   * text sorts before text2, which sorts before textSpacerNoButtons, because a shorter prefix
   * comes first and '2' precedes 'S'. The values still rise, from 2131362923 to 2131362925.
   */
  public static final int text = 2131362923;
  public static final int text2 = 2131362924;
  public static final int textSpacerNoButtons = 2131362925;
  public static final int textSpacerNoTitle = 2131362926;
  public static final int text_input_password_toggle = 2131362928;
  public static final int textinput_counter = 2131362929;
  public static final int textinput_error = 2131362930;
  public static final int textinput_helper_text = 2131362931;
  public static final int time = 2131362934;
  public static final int title = 2131362943;
  public static final int titleDividerNoCustom = 2131362944;
  public static final int title_template = 2131362945;
  public static final int toolbar = 2131362949;
  public static final int top = 2131362954;
  public static final int topPanel = 2131362955;
  public static final int touch_outside = 2131362957;
  public static final int transition_current_scene = 2131362958;
  public static final int transition_layout_save = 2131362959;
  public static final int transition_position = 2131362960;
  public static final int transition_scene_layoutid_cache = 2131362961;
  public static final int transition_transform = 2131362962;
  /**
   * uniform jumps 143 above transition_transform's 2131362962 to 2131363105.
   */
  public static final int uniform = 2131363105;
  public static final int unlabeled = 2131363107;
  public static final int up = 2131363108;
  public static final int viewPager = 2131363122;
  public static final int view_offset_helper = 2131363127;
  public static final int visible = 2131363132;
  /**
   * This is the largest value in the class, 2131363144. Because it is a compile-time constant it
   * can be used as a switch case label alongside any other field here.
   */
  public static final int wrap_content = 2131363144;
}
