package com.google.android.libraries.mediaframework;

public final class R {

  public static final class drawable {
    public static final int gmf_icon = 0x7f02005f;
    public static final int ic_action_full_screen = 0x7f020064;
    public static final int ic_action_overflow = 0x7f020065;
    public static final int ic_action_pause = 0x7f020066;
    public static final int ic_action_pause_large = 0x7f020067;
    public static final int ic_action_play = 0x7f020068;
    public static final int ic_action_play_large = 0x7f020069;
    public static final int ic_action_return_from_full_screen = 0x7f02006a;
    public static final int ic_launcher = 0x7f020073;
  }

  public static final class layout {
    public static final int playback_control_layer = 0x7f03002d;
    public static final int subtitle_layer = 0x7f030032;
    public static final int video_surface_layer = 0x7f030034;
  }

  public static final class id {
    public static final int actions_container = 0x7f0d00a7;
    public static final int bottom_chrome = 0x7f0d00a9;
    public static final int fullscreen = 0x7f0d00ad;
    public static final int logo_image = 0x7f0d00a5;
    public static final int mediacontroller_progress = 0x7f0d00ab;
    public static final int middle_section = 0x7f0d00a3;
    public static final int pause = 0x7f0d00a8;
    public static final int subtitles = 0x7f0d00b3;
    public static final int surface_view = 0x7f0d00b4;
    public static final int time_current = 0x7f0d00aa;
    public static final int time_duration = 0x7f0d00ac;
    public static final int top_chrome = 0x7f0d00a4;
    public static final int video_title = 0x7f0d00a6;
  }

  public static final class style {
    public static final int DemoButton = 0x7f0800a6;
    public static final int PlayerTheme = 0x7f0800a7;
    public static final int RootTheme = 0x7f0800a8;
  }

  public static final class color {
    public static final int transparent_black_hex_8 = 0x7f0c003f;
  }

  public static final class string {
    public static final int fullscreen_button = 0x7f06006a;
    public static final int logo_image = 0x7f060073;
    public static final int overflow = 0x7f060094;
    public static final int pause = 0x7f060095;
    public static final int seekbar = 0x7f0600a5;
    public static final int select_an_action = 0x7f0600a6;
    public static final int time_current = 0x7f0600bc;
    public static final int time_duration = 0x7f0600bd;
  }

}
