package com.example.library_qianguo_5_8_1;

public final class R {
    public static final class drawable {
        public static final int allshape_corner = 0x7f010000;
        public static final int btlogin_corner = 0x7f010001;
        public static final int btregister_corner = 0x7f010002;
        public static final int et_corner = 0x7f010003;
        public static final int exit_corner = 0x7f010004;
        public static final int gamelogin = 0x7f010005;
        public static final int gameplay = 0x7f010006;
        public static final int ic_launcher = 0x7f010007;
        public static final int loginsuccess_corner = 0x7f010008;
        public static final int loginsucessbackground = 0x7f010009;
        public static final int swichbutton = 0x7f01000a;
        public static final int yaya1_passworddisplay = 0x7f01000b;
        public static final int yaya1_passwordhide = 0x7f01000c;
        public static final int yaya_checkbox = 0x7f01000d;
        public static final int yaya_checkedboxyellow = 0x7f01000e;
        public static final int yaya_closev2 = 0x7f01000f;
        public static final int yaya_down = 0x7f010010;
        public static final int yaya_icon_xiala = 0x7f010011;
        public static final int yaya_up = 0x7f010012;
        public static final int youwanlogo = 0x7f010013;
    }

    public static final class id {
        public static final int amin = 0x7f090021;
        public static final int background = 0x7f090020;
        public static final int bt_cancel = 0x7f09002b;
        public static final int bt_exitgame = 0x7f09002a;
        public static final int exit = 0x7f090024;
        public static final int getoaid = 0x7f090026;
        public static final int im_loginsucechangcount = 0x7f090028;
        public static final int iv_close = 0x7f090030;
        public static final int iv_exitwebview = 0x7f090029;
        public static final int iv_ib_agreecheckbox = 0x7f09002d;
        public static final int iv_ib_noagreecheckbox = 0x7f09002e;
        public static final int login = 0x7f090022;
        public static final int logout = 0x7f090025;
        public static final int notice_webview = 0x7f09002c;
        public static final int pay = 0x7f090023;
        public static final int tv_loginsuccessusername = 0x7f090027;
        public static final int tv_phonere_useragreement = 0x7f09002f;
    }

    public static final class xml {
        public static final int file_paths = 0x7f05000a;
    }

    public static final class layout {
        public static final int demomain = 0x7f0d0000;
        public static final int jfacountloginsuccess = 0x7f0d0001;
        public static final int jfexit_lan = 0x7f0d0002;
        public static final int jfexit_po = 0x7f030003;
        public static final int jfnotice_lan = 0x7f030004;
        public static final int jfnotice_po = 0x7f030005;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f020078;
        public static final int AppTheme = 0x7f020079;
        public static final int myTransparent = 0x7f02007a;
    }

    public static final class anim {
        public static final int yaya_slide_in_up = 0x7f06003a;
        public static final int yaya_slide_out_down = 0x7f06003b;
        public static final int yaya_slide_out_left = 0x7f06003c;
    }

    public static final class dimen {
        public static final int accountmanager_title_size = 0x7f0800a3;
        public static final int icon_size = 0x7f080050;
    }
}
