package com.galrano.mario.bros.countdown.timer;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int fondo=0x7f020000;
        public static final int ic_action_search=0x7f020001;
        public static final int ic_launcher=0x7f020002;
    }
    public static final class id {
        public static final int Btn_aumentaminutos=0x7f080003;
        public static final int Btn_aumentasegundos=0x7f080006;
        public static final int Btn_clean=0x7f08000a;
        public static final int Btn_disminuyeminutos=0x7f080005;
        public static final int Btn_disminuyesegundos=0x7f080008;
        public static final int Btn_start=0x7f080009;
        public static final int Cb_checa=0x7f08000b;
        public static final int Txt_contador=0x7f080002;
        public static final int Txt_minutos=0x7f080004;
        public static final int Txt_segundos=0x7f080007;
        public static final int adView=0x7f080000;
        public static final int menu_settings=0x7f08000c;
        public static final int time=0x7f080001;
    }
    public static final class layout {
        public static final int mariobroscountdowntimer=0x7f030000;
    }
    public static final class menu {
        public static final int mariobroschronometer=0x7f070000;
    }
    public static final class raw {
        public static final int die=0x7f040000;
        public static final int finish=0x7f040001;
        public static final int time=0x7f040002;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
        public static final int title_activity_mariobroschronometer=0x7f050003;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
}
