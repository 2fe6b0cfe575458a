package mohammad.adib.sidebar.lite;

/**
 * Interface class created from the resources.
 */
public final class R {
    public static final class anim {
        public static final int dock_left = 0x7f040000;
        public static final int dock_right = 0x7f040001;
        public static final int fadein = 0x7f040002;
        public static final int fall = 0x7f040003;
        public static final int kill_left = 0x7f040004;
        public static final int kill_right = 0x7f040005;
        public static final int popin = 0x7f040006;
        public static final int press = 0x7f040007;
        public static final int rise = 0x7f040008;
        public static final int show_left = 0x7f040009;
        public static final int show_right = 0x7f04000a;
        public static final int slide_in_bottom = 0x7f04000b;
        public static final int slide_out_bottom = 0x7f04000c;
        public static final int slide_out_left = 0x7f04000d;
        public static final int swype_left = 0x7f04000e;
        public static final int swype_left_tut = 0x7f04000f;
        public static final int swype_right = 0x7f040010;
        public static final int swype_right_tut = 0x7f040011;
        public static final int undock_left = 0x7f040012;
        public static final int undock_right = 0x7f040013;
    }
    public static final class array {
        public static final int animations = 0x7f070002;
        public static final int colors = 0x7f070001;
        public static final int positions = 0x7f070000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black = 0x7f050002;
        public static final int ics_blue = 0x7f050000;
        public static final int white = 0x7f050001;
    }
    public static final class drawable {
        public static final int ad = 0x7f020000;
        public static final int add = 0x7f020001;
        public static final int add_inv = 0x7f020002;
        public static final int appinfo = 0x7f020003;
        public static final int bluetooth = 0x7f020004;
        public static final int border = 0x7f020005;
        public static final int border_focused = 0x7f020006;
        public static final int brightness = 0x7f020007;
        public static final int btn_enabled = 0x7f020008;
        public static final int btn_pressed = 0x7f020009;
        public static final int button = 0x7f02000a;
        public static final int cling = 0x7f02000b;
        public static final int close = 0x7f02000c;
        public static final int corner = 0x7f02000d;
        public static final int currentindicator = 0x7f02000e;
        public static final int delete = 0x7f02000f;
        public static final int desktop = 0x7f020010;
        public static final int edit = 0x7f020011;
        public static final int gps = 0x7f020012;
        public static final int gradient = 0x7f020013;
        public static final int grey = 0x7f020014;
        public static final int hide = 0x7f020015;
        public static final int holder_bottom = 0x7f020016;
        public static final int holder_bottomi = 0x7f020017;
        public static final int holder_top = 0x7f020018;
        public static final int holder_topi = 0x7f020019;
        public static final int home = 0x7f02001a;
        public static final int ic_allapps = 0x7f02001b;
        public static final int ic_launcher = 0x7f02001c;
        public static final int indicator2 = 0x7f02001d;
        public static final int insert = 0x7f02001e;
        public static final int maximize = 0x7f02001f;
        public static final int mobiledata = 0x7f020020;
        public static final int nothing = 0x7f020021;
        public static final int pause = 0x7f020022;
        public static final int pick = 0x7f020023;
        public static final int play = 0x7f020024;
        public static final int rotation = 0x7f020025;
        public static final int runningapps = 0x7f020026;
        public static final int s = 0x7f020027;
        public static final int shade = 0x7f020028;
        public static final int shadedown = 0x7f020029;
        public static final int shadeleft = 0x7f02002a;
        public static final int shaderight = 0x7f02002b;
        public static final int shadeup = 0x7f02002c;
        public static final int shortcut = 0x7f02002d;
        public static final int skip_backward = 0x7f02002e;
        public static final int skip_forward = 0x7f02002f;
        public static final int sound = 0x7f020030;
        public static final int swipe = 0x7f020031;
        public static final int swipei = 0x7f020032;
        public static final int tabselected = 0x7f020033;
        public static final int torch = 0x7f020034;
        public static final int trans = 0x7f020035;
        public static final int unlock = 0x7f020036;
        public static final int web = 0x7f020037;
        public static final int whiteback = 0x7f020038;
        public static final int whitebacki = 0x7f020039;
        public static final int wifi = 0x7f02003a;
    }
    public static final class id {
        public static final int ImageView01 = 0x7f090009;
        public static final int TextView01 = 0x7f090021;
        public static final int TextView03 = 0x7f09001f;
        public static final int TextView05 = 0x7f09001c;
        public static final int TextView06 = 0x7f09001e;
        public static final int TextView08 = 0x7f09001a;
        public static final int TextView09 = 0x7f090025;
        public static final int animSpinner = 0x7f09002e;
        public static final int animationSB = 0x7f090024;
        public static final int appLeftShadow = 0x7f090006;
        public static final int appRightShadow = 0x7f090007;
        public static final int appsButton = 0x7f09000e;
        public static final int body = 0x7f090040;
        public static final int bootCB = 0x7f090020;
        public static final int clearAll = 0x7f090042;
        public static final int close = 0x7f09003f;
        public static final int closeButton = 0x7f090043;
        public static final int colorButton = 0x7f09002b;
        public static final int color_picker_view = 0x7f090010;
        public static final int configureButton = 0x7f090045;
        public static final int content = 0x7f090035;
        public static final int corner = 0x7f090041;
        public static final int deleteIV = 0x7f09000a;
        public static final int desktopIV = 0x7f09002a;
        public static final int edge1 = 0x7f090036;
        public static final int edge2 = 0x7f090037;
        public static final int fancyAnimCB = 0x7f090030;
        public static final int hide = 0x7f09003d;
        public static final int holder_bottom = 0x7f090038;
        public static final int holder_top = 0x7f090039;
        public static final int horizontalScrollView1 = 0x7f090000;
        public static final int icon = 0x7f09000b;
        public static final int imageView1 = 0x7f090002;
        public static final int imageView2 = 0x7f090003;
        public static final int indicatorsCB = 0x7f09002d;
        public static final int linearLayout1 = 0x7f09000d;
        public static final int list = 0x7f090005;
        public static final int ll = 0x7f090034;
        public static final int llParent = 0x7f090031;
        public static final int lockItemsCB = 0x7f090029;
        public static final int maximize = 0x7f09003e;
        public static final int move_upIV = 0x7f090004;
        public static final int name = 0x7f09000c;
        public static final int new_color_panel = 0x7f090012;
        public static final int noRA = 0x7f090018;
        public static final int noRATV = 0x7f090023;
        public static final int noTasksTV = 0x7f090044;
        public static final int notificationCB = 0x7f090027;
        public static final int old_color_panel = 0x7f090011;
        public static final int pb = 0x7f090008;
        public static final int quitTB = 0x7f09001b;
        public static final int radiusTV = 0x7f090014;
        public static final int recAppsLL = 0x7f090017;
        public static final int recAppsSV = 0x7f090016;
        public static final int rl = 0x7f090013;
        public static final int runningAppsCB = 0x7f09002c;
        public static final int s_side = 0x7f090022;
        public static final int s_widthSB = 0x7f090026;
        public static final int scrollView = 0x7f090019;
        public static final int sensitivitySB = 0x7f09001d;
        public static final int sidebarLeftShadow = 0x7f090033;
        public static final int sidebarRightShadow = 0x7f090032;
        public static final int swipe = 0x7f090046;
        public static final int textView1 = 0x7f090001;
        public static final int textView2 = 0x7f090015;
        public static final int title = 0x7f09003c;
        public static final int titlebar = 0x7f09003a;
        public static final int tvColor = 0x7f090028;
        public static final int vibrateCB = 0x7f09002f;
        public static final int widgetsButton = 0x7f09000f;
        public static final int window_icon = 0x7f09003b;
    }
    public static final class layout {
        public static final int advertise = 0x7f030000;
        public static final int app_drawer = 0x7f030001;
        public static final int app_row = 0x7f030002;
        public static final int app_selector = 0x7f030003;
        public static final int dialog_color_picker = 0x7f030004;
        public static final int drop_down_list_item = 0x7f030005;
        public static final int notification = 0x7f030006;
        public static final int runningapps = 0x7f030007;
        public static final int settings = 0x7f030008;
        public static final int shortcut_selector = 0x7f030009;
        public static final int sidebar = 0x7f03000a;
        public static final int swipe = 0x7f03000b;
        public static final int system_window_decorators = 0x7f03000c;
        public static final int tutorial1 = 0x7f03000d;
        public static final int tutorial2 = 0x7f03000e;
        public static final int tutorial_left = 0x7f03000f;
        public static final int tutorial_right = 0x7f030010;
    }
    public static final class string {
        public static final int app_name = 0x7f060005;
        public static final int close = 0x7f060002;
        public static final int colorpick = 0x7f060007;
        public static final int corner = 0x7f060003;
        public static final int hide = 0x7f060001;
        public static final int maximize = 0x7f060004;
        public static final int settings = 0x7f060006;
        public static final int window_icon = 0x7f060000;
    }
    public static final class style {
        public static final int AppTheme = 0x7f080000;
        public static final int button = 0x7f080001;
    }
}
