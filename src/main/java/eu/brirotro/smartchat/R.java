package eu.brirotro.smartchat;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        /** <p>The size of the ad.</p>

<p>It must be one of the following {@link com.google.android.gms.ads.AdSize}
constants:</p>

<ul>
<li><var>BANNER</var></li>
<li><var>FULL_BANNER</var></li>
<li><var>LARGE_BANNER</var></li>
<li><var>LEADERBOARD</var></li>
<li><var>MEDIUM_RECTANGLE</var></li>
<li><var>WIDE_SKYSCRAPER</var></li>
<li><var>SMART_BANNER</var></li>
<li><var>SEARCH</var></li>
</ul>
<p>or a custom size specified in the form <code><var>width</var>x<var>height</var></code>, such
as <code>5x32</code>. Please see the <a
href="/mobile/ads/terms.html#ad-sizes">Ads Terms of Service</a>
for information about minimum AdSize.</p>
         */
        public static final int adSize = 0x7f010000;
        /**  <p>A whitespace-separated list of sizes that may be specified for the ad. If
this attribute is present, the automatic ad sizing feature is enabled
(<code>adSize</code> must <em>not</em> be specified).</p>

<p>Each entry must be one of the following {@link com.google.android.gms.ads.AdSize}
constants:</p>

<ul>
<li><var>BANNER</var></li>
<li><var>FULL_BANNER</var></li>
<li><var>LARGE_BANNER</var></li>
<li><var>LEADERBOARD</var></li>
<li><var>MEDIUM_RECTANGLE</var></li>
<li><var>WIDE_SKYSCRAPER</var></li>
<li><var>SMART_BANNER</var></li>
<li><var>SEARCH</var></li>
</ul>
<p>or a custom size specified in the form <code><var>width</var>x<var>height</var></code>, such
as <code>5x32</code>. Please see the <a
href="/mobile/ads/terms.html#ad-sizes">Ads Terms of Service</a>
for information about minimum AdSize.</p>
        */
        public static final int adSizes = 0x7f010001;
        /** String attribute to provide the Google
       <a href="http://goo.gl/e9W3Df">AdMob</a> and
       <a href="https://support.google.com/dfp_premium/answer/3085688">
       DoubleClick for Publisher</a>
       ad unit ID. Get this value from the AdMob or DoubleClick for Publisher web interface.
       */
        public static final int adUnitId = 0x7f010002;
        /**  Set the button size. 
         */
        public static final int buttonSize = 0x7f010003;
        /**  Set the color scheme. 
         */
        public static final int colorScheme = 0x7f010004;
        /**   This attribute will allow you to specify which scopes you would like to be granted 
             * access to when the user chooses the account they would like to sign in with. If
             * this attribute is not specified, only the auth.api.signin.internal.SignInOptions#DEFAULT_SIGN_IN
             * scope will be requested.
         */
        public static final int scopeUris = 0x7f010005;
        /** float attribute that when set to a value greater than 0.0
     will cause the image view's bounds to match the aspect ratio specified
     by this attribute. */
        public static final int imageAspectRatioAdjust = 0x7f010006;
        /** float attribute (used in conjunction with adjustViewBounds) to
     specify a fixed constant aspect ratio for pre-JellyBean. Starting with
     JellyBean, the standard ImageView attribute maxAspectRatio is used. */
        public static final int imageAspectRatio = 0x7f010007;
        /** boolean attribute used to trigger image manipulations that will
     produce a circular cropped version for use as the display image.
     This attribute should only be used when all of the image loads
     within the application will have this same effect. */
        public static final int circleCrop = 0x7f010008;
        /** <p>Sets the type of map to display.</p>
     * <ul>
     * <li><var>none</var></li>
     * <li><var>normal</var></li>
     * <li><var>satellite</var></li>
     * <li><var>terrain</var></li>
     * <li><var>hybrid</var></li>
     * </ul>
     *  
     *     
     */
        public static final int mapType = 0x7f010009;
        /**                <p>Sets the direction that the camera is pointing in, in degrees clockwise from
     * north.</p>
     *  
     *     
     */
        public static final int cameraBearing = 0x7f01000a;
        /**                   <p>Sets the latitude of the camera target.</p>
     *  
     *     
     */
        public static final int cameraTargetLat = 0x7f01000b;
        /**                  <p>Sets the longitude of the camera target.</p>
     *  
     *     
     */
        public static final int cameraTargetLng = 0x7f01000c;
        /**                   <p>Sets the angle, in degrees, of the camera from the nadir (directly facing the
     * Earth). The allowed range of values is 0-90.</p>
     *  
     *     
     */
        public static final int cameraTilt = 0x7f01000d;
        /**                  <p>Sets the zoom level of the camera.</p>
     *  
     *     
     */
        public static final int cameraZoom = 0x7f01000e;
        /**                 <p>Turns the lite mode on for the {@link com.google.android.gms.maps.GoogleMapOptions}.</p>
     *     
     */
        public static final int liteMode = 0x7f01000f;
        /**                 <p>Turns on or off the compass in a {@link com.google.android.gms.maps.MapFragment}.</p>
     *  
     *     
     */
        public static final int uiCompass = 0x7f010010;
        /**                <p>Turns on or off the rotate gesture in a {@link com.google.android.gms.maps.MapFragment}.</p>
     *  
     *     
     */
        public static final int uiRotateGestures = 0x7f010011;
        /**              <p>Turns on or off the scroll gestures in a {@link com.google.android.gms.maps.MapFragment}.</p>
     *  
     *     
     */
        public static final int uiScrollGestures = 0x7f010012;
        /**               <p>Turns on or off the tilt gestures in a {@link com.google.android.gms.maps.MapFragment}.</p>
     *  
     *     
     */
        public static final int uiTiltGestures = 0x7f010013;
        /**               <p>Turns on or off the zoom controls in a {@link com.google.android.gms.maps.MapFragment}.</p>
     *  
     *     
     */
        public static final int uiZoomControls = 0x7f010014;
        /**               <p>Turns on or off the zoom gestures in a {@link com.google.android.gms.maps.MapFragment}.</p>
     *  
     *     
     */
        public static final int uiZoomGestures = 0x7f010015;
        /**               <p>Turns whether to use a view lifecycle when a {@link com.google.android.gms.maps.MapFragment}
     *    is hosted.</p>
     *  
     *     
     */
        public static final int useViewLifecycle = 0x7f010016;
        /**               <p>Places the {@link SurfaceView} on top of its window. The {@link SurfaceView} is
     *    placed below by default.</p>
     *  
     *     
     */
        public static final int zOrderOnTop = 0x7f010017;
        /**      <p>Turns on or off the Map Toolbar.</p>
     *  
     *   <p>The Map Toolbar provides shortcuts to Android apps related to the map. For example, when 
     *   the user taps the marker in the map, the map toolbar shows up on the right side of the map, 
     *   offering the option to launch the Google Maps app or the Directions app.
     *
     */
        public static final int uiMapToolbar = 0x7f010018;
        public static final int ambientEnabled = 0x7f010019;
        /**  The theme to use for the fragment. Valid values are "light" or "dark". If you do
       not set this attribute, the wallet fragment inherits the theme specified by the
       @style/AppTheme style in your application. 
         */
        public static final int appTheme = 0x7f01001a;
        /**  API environment to use. Valid values are: production, sandbox, test.
       This attribute is optional; if not set, it defaults to production. 
         */
        public static final int environment = 0x7f01001b;
        /**  The style for the fragment. Use com.android.wallet.fragment.WalletFragmentStyle
       to define a custom style. If this field is set, the
       com.google.android.wallet.fragment.WalletFragmentStyle takes precedence over the
       com.google.android.wallet.fragment.WalletFragmentOptions. 
         */
        public static final int fragmentStyle = 0x7f01001c;
        /**  The mode of the fragment. Valid values are "buyButton" or "selectionDetails".
       By default, the buy button mode is used. 
         */
        public static final int fragmentMode = 0x7f01001d;
        /**  If the buyButtonWidth attribute is set to wrap_content or match_parent,
       this value specifies the desired width of the buy button, as a percentage of
       the screen's width. It must be specified as a float value between 0.0 and 1.0 
         */
        public static final int buyButtonWidth = 0x7f01001f;
        /**  If the buyButtonHeight attribute is set to wrap_content or match_parent,
       this value specifies the desired height of the buy button, as a percentage of
       the screen's height. It must be specified as a float value between 0.0 and 1.0 
         */
        public static final int buyButtonHeight = 0x7f01001e;
        /**  One of @integer/buy_with_google, @integer/buy_now. 
         */
        public static final int buyButtonText = 0x7f010020;
        /**  The look of the button. Valid values are @string/classic, @string/grayscale,
       @string/monochrome. 
         */
        public static final int buyButtonAppearance = 0x7f010021;
        /**   A style resource ID that is applied to details text of the masked wallet view. This
      * provides a properly scoped way to style the masked wallet's details view. The style
      * specified by this attribute is used in addition to any default styling.
         */
        public static final int maskedWalletDetailsTextAppearance = 0x7f010022;
        /**   A style resource ID that is applied to the header text of the masked wallet view. This
      * provides a properly scoped way to style the masked wallet's details header view. The style
      * specified by this attribute is used in addition to any default styling.
         */
        public static final int maskedWalletDetailsHeaderTextAppearance = 0x7f010023;
        /**   A color to use as the background color of the masked wallet view. This value overrides all
      * defaults. 
         */
        public static final int maskedWalletDetailsBackground = 0x7f010024;
        /**   A style resource ID that is applied to the text of the masked wallet details button.
      * This sets the overall appearance of the button. The style specified by this attribute is
      * used in addition to any default styling. 
         */
        public static final int maskedWalletDetailsButtonTextAppearance = 0x7f010025;
        /**   A color to use as the background of the masked wallet details button. This sets the
      * overall appearance of the button. 
         */
        public static final int maskedWalletDetailsButtonBackground = 0x7f010026;
        /**   A color to use as the logo text's color. This sets the overall appearance of the logo
      * text on the button. 
         */
        public static final int maskedWalletDetailsLogoTextColor = 0x7f010027;
        /**   Change the logo image which is shown on the buy button. Valid values are
      * @integer/logo_white or @integer/logo_color. 
         */
        public static final int maskedWalletDetailsLogoImageType = 0x7f010028;
        /** Optional boolean attribute to specify window transition style. 
         */
        public static final int windowTransitionStyle = 0x7f010029;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 0x7f070008;
        public static final int common_google_signin_btn_text_dark = 0x7f070024;
        public static final int common_google_signin_btn_text_dark_default = 0x7f070009;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f07000b;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f07000c;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f07000a;
        public static final int common_google_signin_btn_text_light = 0x7f070025;
        public static final int common_google_signin_btn_text_light_default = 0x7f07000d;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f07000f;
        public static final int common_google_signin_btn_text_light_focused = 0x7f070010;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f07000e;
        public static final int common_plus_signin_btn_text_dark = 0x7f070026;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f070000;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f070002;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f070003;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f070001;
        public static final int common_plus_signin_btn_text_light = 0x7f070027;
        public static final int common_plus_signin_btn_text_light_default = 0x7f070004;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f070006;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f070007;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f070005;
        public static final int place_autocomplete_prediction_primary_text = 0x7f070013;
        public static final int place_autocomplete_prediction_primary_text_highlight = 0x7f070014;
        public static final int place_autocomplete_prediction_secondary_text = 0x7f070015;
        public static final int place_autocomplete_search_hint = 0x7f070012;
        public static final int place_autocomplete_search_text = 0x7f070011;
        public static final int place_autocomplete_separator = 0x7f070016;
        public static final int wallet_bright_foreground_disabled_holo_light = 0x7f07001c;
        public static final int wallet_bright_foreground_holo_dark = 0x7f070017;
        public static final int wallet_bright_foreground_holo_light = 0x7f07001d;
        public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f070019;
        public static final int wallet_dim_foreground_holo_dark = 0x7f070018;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f07001b;
        public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f07001a;
        public static final int wallet_highlighted_text_holo_dark = 0x7f070021;
        public static final int wallet_highlighted_text_holo_light = 0x7f070020;
        public static final int wallet_hint_foreground_holo_dark = 0x7f07001f;
        public static final int wallet_hint_foreground_holo_light = 0x7f07001e;
        public static final int wallet_holo_blue_light = 0x7f070022;
        public static final int wallet_link_text_light = 0x7f070023;
        public static final int wallet_primary_text_holo_light = 0x7f070028;
        public static final int wallet_secondary_text_holo_dark = 0x7f070029;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f09000a;
        public static final int activity_vertical_margin = 0x7f09000b;
        public static final int place_autocomplete_button_padding = 0x7f090000;
        public static final int place_autocomplete_powered_by_google_height = 0x7f090008;
        public static final int place_autocomplete_powered_by_google_start = 0x7f090009;
        public static final int place_autocomplete_prediction_height = 0x7f090003;
        public static final int place_autocomplete_prediction_horizontal_margin = 0x7f090004;
        public static final int place_autocomplete_prediction_primary_text = 0x7f090005;
        public static final int place_autocomplete_prediction_secondary_text = 0x7f090006;
        public static final int place_autocomplete_progress_horizontal_margin = 0x7f090002;
        public static final int place_autocomplete_progress_size = 0x7f090001;
        public static final int place_autocomplete_separator_start = 0x7f090007;
    }
    public static final class drawable {
        public static final int border = 0x7f020000;
        public static final int border_l = 0x7f020001;
        public static final int border_r = 0x7f020002;
        public static final int cast_ic_notification_0 = 0x7f020003;
        public static final int cast_ic_notification_1 = 0x7f020004;
        public static final int cast_ic_notification_2 = 0x7f020005;
        public static final int cast_ic_notification_connecting = 0x7f020006;
        public static final int cast_ic_notification_on = 0x7f020007;
        public static final int common_full_open_on_phone = 0x7f020008;
        public static final int common_google_signin_btn_icon_dark = 0x7f020009;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f02000a;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f02000b;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f02000c;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f02000d;
        public static final int common_google_signin_btn_icon_light = 0x7f02000e;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02000f;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f020010;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020011;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f020012;
        public static final int common_google_signin_btn_text_dark = 0x7f020013;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020014;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020015;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020016;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020017;
        public static final int common_google_signin_btn_text_light = 0x7f020018;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020019;
        public static final int common_google_signin_btn_text_light_focused = 0x7f02001a;
        public static final int common_google_signin_btn_text_light_normal = 0x7f02001b;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f02001c;
        public static final int common_ic_googleplayservices = 0x7f02001d;
        public static final int common_plus_signin_btn_icon_dark = 0x7f02001e;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02001f;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f020020;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f020021;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f020022;
        public static final int common_plus_signin_btn_icon_light = 0x7f020023;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f020024;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f020025;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f020026;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020027;
        public static final int common_plus_signin_btn_text_dark = 0x7f020028;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020029;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f02002a;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f02002b;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f02002c;
        public static final int common_plus_signin_btn_text_light = 0x7f02002d;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f02002e;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f02002f;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f020030;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f020031;
        public static final int ic_launcher = 0x7f020032;
        public static final int ic_plusone_medium_off_client = 0x7f020033;
        public static final int ic_plusone_small_off_client = 0x7f020034;
        public static final int ic_plusone_standard_off_client = 0x7f020035;
        public static final int ic_plusone_tall_off_client = 0x7f020036;
        public static final int places_ic_clear = 0x7f020037;
        public static final int places_ic_search = 0x7f020038;
        public static final int powered_by_google_dark = 0x7f020039;
        public static final int powered_by_google_light = 0x7f02003a;
    }
    public static final class id {
        public static final int CameraView = 0x7f080053;
        public static final int action_settings = 0x7f08007e;
        public static final int adjust_height = 0x7f080007;
        public static final int adjust_width = 0x7f080008;
        public static final int android_pay = 0x7f080028;
        public static final int android_pay_dark = 0x7f08001f;
        public static final int android_pay_light = 0x7f080020;
        public static final int android_pay_light_with_border = 0x7f080021;
        public static final int auto = 0x7f080004;
        public static final int book_now = 0x7f080018;
        public static final int buyButton = 0x7f080014;
        public static final int buy_now = 0x7f080019;
        public static final int buy_with = 0x7f08001a;
        public static final int buy_with_google = 0x7f08001b;
        public static final int cast_notification_id = 0x7f080000;
        public static final int icon_only = 0x7f080001;
        public static final int standard = 0x7f080002;
        public static final int wide = 0x7f080003;
        public static final int dark = 0x7f080005;
        public static final int light = 0x7f080006;
        public static final int donate_with = 0x7f08001c;
        public static final int donate_with_google = 0x7f08001d;
        public static final int logo_only = 0x7f08001e;
        public static final int classic = 0x7f080022;
        public static final int google_wallet_classic = 0x7f080023;
        public static final int google_wallet_grayscale = 0x7f080024;
        public static final int google_wallet_monochrome = 0x7f080025;
        public static final int grayscale = 0x7f080026;
        public static final int monochrome = 0x7f080027;
        public static final int slide = 0x7f080029;
        public static final int none = 0x7f080009;
        public static final int hybrid = 0x7f08000a;
        public static final int normal = 0x7f08000b;
        public static final int satellite = 0x7f08000c;
        public static final int terrain = 0x7f08000d;
        public static final int holo_dark = 0x7f08000e;
        public static final int holo_light = 0x7f08000f;
        public static final int production = 0x7f080010;
        public static final int sandbox = 0x7f080011;
        public static final int strict_sandbox = 0x7f080012;
        public static final int test = 0x7f080013;
        public static final int selectionDetails = 0x7f080015;
        public static final int match_parent = 0x7f080016;
        public static final int wrap_content = 0x7f080017;
        public static final int chatView = 0x7f08002a;
        public static final int chatPanel1 = 0x7f08002b;
        public static final int linearLayout1 = 0x7f08002c;
        public static final int chatPanel2 = 0x7f08002d;
        public static final int chatText = 0x7f08002e;
        public static final int chatSend = 0x7f08002f;
        public static final int chatTest = 0x7f080030;
        public static final int chatRecord = 0x7f080031;
        public static final int chatDebug = 0x7f080032;
        public static final int chatList = 0x7f080033;
        public static final int chatQuickSpeek = 0x7f080034;
        public static final int scrollView1 = 0x7f080035;
        public static final int csPlayBeep = 0x7f080036;
        public static final int textView2 = 0x7f080037;
        public static final int csBeepVolume = 0x7f080038;
        public static final int csSendAfterEnd = 0x7f080039;
        public static final int textView1 = 0x7f08003a;
        public static final int csName = 0x7f08003b;
        public static final int csFrameColor = 0x7f08003c;
        public static final int csSecredOptions = 0x7f08003d;
        public static final int csSecretCode = 0x7f08003e;
        public static final int csNotUseTurnOff = 0x7f08003f;
        public static final int csRunApi = 0x7f080040;
        public static final int ffUserId = 0x7f080041;
        public static final int ffName = 0x7f080042;
        public static final int ffFind = 0x7f080043;
        public static final int listView1 = 0x7f080044;
        public static final int sName = 0x7f080045;
        public static final int sPassword = 0x7f080046;
        public static final int sBadLogin = 0x7f080047;
        public static final int sLogin = 0x7f080048;
        public static final int sRegist = 0x7f080049;
        public static final int sLoginG = 0x7f08004a;
        public static final int sLoginFB = 0x7f08004b;
        public static final int sUpdateT1 = 0x7f08004c;
        public static final int sUpdateW1 = 0x7f08004d;
        public static final int sUpdateT2 = 0x7f08004e;
        public static final int sUpdateW2 = 0x7f08004f;
        public static final int sNotifi = 0x7f080050;
        public static final int sSave = 0x7f080051;
        public static final int sCancel = 0x7f080052;
        public static final int cllMark = 0x7f080054;
        public static final int cllId = 0x7f080055;
        public static final int cllLine = 0x7f080056;
        public static final int cllData = 0x7f080057;
        public static final int cllMessage = 0x7f080058;
        public static final int clrStatus = 0x7f080059;
        public static final int jkmMarkSms = 0x7f08005a;
        public static final int clrLine = 0x7f08005b;
        public static final int clrData = 0x7f08005c;
        public static final int clrMessage = 0x7f08005d;
        public static final int csColorTest = 0x7f08005e;
        public static final int csRed = 0x7f08005f;
        public static final int csRedBar = 0x7f080060;
        public static final int csGreen = 0x7f080061;
        public static final int csGreenBar = 0x7f080062;
        public static final int csBlue = 0x7f080063;
        public static final int csBlueBar = 0x7f080064;
        public static final int clrLayout = 0x7f080075;
        public static final int clrMark = 0x7f080074;
        public static final int chatExit = 0x7f080077;
        public static final int chatSpeekMessage = 0x7f080076;
        public static final int chatTTS = 0x7f080078;
        public static final int chatAutoSend = 0x7f080079;
        public static final int chatNormalMode = 0x7f08007a;
        public static final int chat_settings = 0x7f08007b;
        public static final int chat_saveMessages = 0x7f08007c;
        public static final int chat_speech2Text = 0x7f08007d;
        public static final int csmSave = 0x7f08007f;
        public static final int mmNotif = 0x7f080081;
        public static final int mmAdd = 0x7f080080;
        public static final int mmLoginG = 0x7f080082;
        public static final int mmLoginF = 0x7f080083;
        public static final int flMark = 0x7f080066;
        public static final int flId = 0x7f080067;
        public static final int flLine = 0x7f080068;
        public static final int flData = 0x7f080069;
        public static final int flName = 0x7f08006a;
        public static final int flMessage = 0x7f08006b;
        public static final int fflName = 0x7f080065;

        /** Search button (at left side) 
         */
        public static final int place_autocomplete_search_button = 0x7f08006c;

        /** Search text 
         */
        public static final int place_autocomplete_search_input = 0x7f08006d;

        /** Clear text button (at right side) 
         */
        public static final int place_autocomplete_clear_button = 0x7f08006e;

        /** Seperator line 
         */
        public static final int place_autocomplete_separator = 0x7f08006f;

        /** "Powered by Google" logo below list of search suggestions 
         */
        public static final int place_autocomplete_powered_by_google = 0x7f080070;

        /** Suggested search in each list item of search suggestions list 
         */
        public static final int place_autocomplete_prediction_primary_text = 0x7f080071;

        /** Location details of search suggestion in each list item of search suggestions list 
         */
        public static final int place_autocomplete_prediction_secondary_text = 0x7f080072;

        /** Progress spinning wheel when fetching search suggestions from Google 
         */
        public static final int place_autocomplete_progress = 0x7f080073;
    }
    public static final class integer {

        /**  The version code of the Google Play services client code and resources included in this build. 
         */
        public static final int google_play_services_version = 0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_chat2 = 0x7f030000;
        public static final int activity_chat_settings = 0x7f030001;
        public static final int activity_find_friend = 0x7f030002;
        public static final int activity_main = 0x7f030003;
        public static final int activity_settings = 0x7f030004;
        public static final int activity_video_capture = 0x7f030005;
        public static final int chat_line = 0x7f030006;
        public static final int chat_line_r = 0x7f030007;
        public static final int color_set = 0x7f030008;
        public static final int friend_find_line = 0x7f030009;
        public static final int friend_line = 0x7f03000a;

        /** Layout of the place autocomplete fragment 
         */
        public static final int place_autocomplete_fragment = 0x7f03000b;

        /** Layout for the "powered by google" image in each list item of search suggestions list 
         */
        public static final int place_autocomplete_item_powered_by_google = 0x7f03000c;

        /** Layout for each list item of search suggestions list 
         */
        public static final int place_autocomplete_item_prediction = 0x7f03000d;

        /** Layout for the progress image when fetching searching suggestions from Google server 
         */
        public static final int place_autocomplete_progress = 0x7f03000e;
        public static final int test = 0x7f03000f;
        public static final int test2 = 0x7f030010;
    }
    public static final class menu {
        public static final int chat = 0x7f0b0000;
        public static final int chat2 = 0x7f0b0001;
        public static final int chat_settings = 0x7f0b0002;
        public static final int find_friend = 0x7f0b0003;
        public static final int main = 0x7f0b0004;
        public static final int settings = 0x7f0b0005;
        public static final int video_capture = 0x7f0b0006;
    }
    public static final class raw {
        public static final int beep07 = 0x7f040000;
        public static final int beep08b = 0x7f040001;
        public static final int gtm_analytics = 0x7f040002;
    }
    public static final class string {
        public static final int decline = 0x7f060003;
        public static final int accept = 0x7f060002;
        public static final int app_name = 0x7f06002b;
        public static final int hello_world = 0x7f06002c;

        /** A hint for the autocomplete text field 
         */
        public static final int place_autocomplete_search_hint = 0x7f060028;

        /** Text for the clear button 
         */
        public static final int place_autocomplete_clear_button = 0x7f060029;
        public static final int create_calendar_title = 0x7f060004;
        public static final int create_calendar_message = 0x7f060005;
        public static final int store_picture_title = 0x7f060000;
        public static final int store_picture_message = 0x7f060001;
        public static final int common_google_play_services_notification_ticker = 0x7f060008;
        public static final int common_google_play_services_install_title = 0x7f060009;
        public static final int common_google_play_services_install_text_phone = 0x7f06000a;
        public static final int common_google_play_services_install_text_tablet = 0x7f06000b;

        /** Title of dialog button used to start the installation of Google Play services on the device 
         */
        public static final int common_google_play_services_install_button = 0x7f06000c;

        /** Title for dialog requesting the user to enable Google Play services on this device 
         */
        public static final int common_google_play_services_enable_title = 0x7f06000d;
        public static final int common_google_play_services_enable_text = 0x7f06000e;
        public static final int common_google_play_services_enable_button = 0x7f06000f;
        public static final int common_google_play_services_update_title = 0x7f060010;
        public static final int common_google_play_services_wear_update_text = 0x7f060012;
        public static final int common_google_play_services_update_text = 0x7f060011;
        public static final int common_google_play_services_updating_title = 0x7f060013;
        public static final int common_google_play_services_updating_text = 0x7f060014;
        public static final int common_google_play_services_network_error_title = 0x7f060015;
        public static final int common_google_play_services_network_error_text = 0x7f060016;
        public static final int common_google_play_services_invalid_account_title = 0x7f060017;
        public static final int common_google_play_services_invalid_account_text = 0x7f060018;
        public static final int common_google_play_services_unsupported_title = 0x7f060019;
        public static final int common_google_play_services_unsupported_text = 0x7f06001a;
        public static final int common_google_play_services_update_button = 0x7f06001b;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f06001e;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f06001f;
        public static final int common_google_play_services_unknown_issue = 0x7f060027;
        public static final int auth_google_play_services_client_google_display_name = 0x7f060006;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f060007;
        public static final int common_open_on_phone = 0x7f06001c;
        public static final int common_google_play_services_restricted_profile_title = 0x7f060020;
        public static final int common_google_play_services_restricted_profile_text = 0x7f060021;
        public static final int common_signin_button_text = 0x7f060022;
        public static final int common_signin_button_text_long = 0x7f060023;
        public static final int common_google_play_services_api_unavailable_text = 0x7f06001d;
        public static final int cast_notification_connecting_message = 0x7f060024;
        public static final int cast_notification_connected_message = 0x7f060025;
        public static final int cast_notification_disconnect = 0x7f060026;
        public static final int wallet_buy_button_place_holder = 0x7f06002a;
        public static final int title_activity_video_capture = 0x7f06004f;
        public static final int csPlayBeep = 0x7f06004d;
        public static final int csBeepValue = 0x7f06004c;
        public static final int csSendAfterEnd = 0x7f06004e;
        public static final int jkmSimpleText = 0x7f060050;
        public static final int action_settings = 0x7f06002d;
        public static final int speekingOn = 0x7f06002f;
        public static final int title_activity_chat2 = 0x7f060032;
        public static final int title_activity_chat = 0x7f060031;
        public static final int ttsOff = 0x7f060030;
        public static final int charTTS = 0x7f060033;
        public static final int chatAutoSend = 0x7f060034;
        public static final int speekMesssage = 0x7f06002e;
        public static final int chatNormalMode = 0x7f060044;
        public static final int title_activity_settings = 0x7f060035;
        public static final int sName = 0x7f060036;
        public static final int sOffTme = 0x7f060038;
        public static final int sRunApp = 0x7f060039;
        public static final int sCode = 0x7f060037;
        public static final int sPassword = 0x7f06003a;
        public static final int sUpdate1 = 0x7f06003b;
        public static final int sUpdate2 = 0x7f06003c;
        public static final int sUpdate3 = 0x7f06003d;
        public static final int sNotifi = 0x7f06003e;
        public static final int chatNotifi = 0x7f060043;
        public static final int sLogin = 0x7f06003f;
        public static final int sRegist = 0x7f060040;
        public static final int sSave = 0x7f060041;
        public static final int sCancel = 0x7f060042;
        public static final int title_activity_chat_settings = 0x7f060045;
        public static final int csFrameColor = 0x7f060046;
        public static final int save_messages = 0x7f06004a;
        public static final int speech2Text = 0x7f06004b;
        public static final int title_activity_find_friend = 0x7f060047;
        public static final int sGoodleLogin = 0x7f060048;
        public static final int sFacebookLogin = 0x7f060049;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f050007;
        public static final int AppTheme = 0x7f050008;

        /** Wallet Fragment styles and themes. 
         */
        public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f050005;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f050004;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f050003;
        public static final int WalletFragmentDefaultStyle = 0x7f050006;
        public static final int Theme_AppInvite_Preview_Base = 0x7f050001;
        public static final int Theme_AppInvite_Preview = 0x7f050002;
        public static final int Theme_IAPTheme = 0x7f050000;
    }
    public static final class styleable {

        /** Attributes that can be used with ad views. */
  public static final int[] AdsAttrs = {
    0x7f010000, 0x7f010001, 0x7f010002
  };

        /**   Attributes that can only be used with a SignInButton. 
         */
        public static final int[] SignInButton = {
            0x7f010003, 0x7f010004, 0x7f010005
        };

        /**   Attributes that can be used with a LoadingImageView. 
         */
        public static final int[] LoadingImageView = {
            0x7f010006, 0x7f010007, 0x7f010008
        };

        /** Attributes that can be used with a MapFragment or a MapView.
         */
        public static final int[] MapAttrs = {
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
                    0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_ambientEnabled = 16;

        /** Attributes that can be used with a fragment of Android Pay. 
         */
        public static final int[] WalletFragmentOptions = {
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d
        };

        /** Attributes that can be used with a fragment of Android Pay. 
         */
        public static final int[] WalletFragmentStyle = {
            0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028
        };
        public static final int WalletFragmentOptions_appTheme = 0;
        public static final int WalletFragmentOptions_environment = 1;
        public static final int WalletFragmentOptions_fragmentStyle = 2;
        public static final int WalletFragmentOptions_fragmentMode = 3;
        public static final int WalletFragmentStyle_buyButtonHeight = 0;
        public static final int WalletFragmentStyle_buyButtonWidth = 1;
        public static final int WalletFragmentStyle_buyButtonText = 2;
        public static final int WalletFragmentStyle_buyButtonAppearance = 3;
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;

        /** Attributes that can be used with an OWS theme. 
         */
        public static final int[] CustomWalletTheme = {
            0x7f010029
        };
        public static final int CustomWalletTheme_windowTransitionStyle = 0;
    }
}
