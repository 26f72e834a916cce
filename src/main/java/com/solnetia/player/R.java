package com.solnetia.player;

public final class R {

    private R() { }

    public static final class color {
        private color() { }

        public static int amber = 0x7f06001b;
        public static int bg = 0x7f060022;
        public static int bg_card = 0x7f060023;
        public static int blue = 0x7f060024;
        public static int cyan = 0x7f060033;
        public static int green = 0x7f060069;
        public static int magenta = 0x7f060254;
        public static int red = 0x7f06033b;
        public static int tab_bg = 0x7f060348;
        public static int tab_bg_selected = 0x7f060349;
        public static int teal = 0x7f06034a;
        public static int text_dim = 0x7f06034b;
        public static int text_main = 0x7f06034c;
        public static int violet = 0x7f06034f;
    }

    public static final class drawable {
        private drawable() { }

        public static int bg_subtitle_toggle = 0x7f080079;
        public static int btn_primary_gradient = 0x7f08007e;
        public static int btn_primary_gradient_selector = 0x7f08007f;
        public static int card_background = 0x7f080084;
        public static int card_focused = 0x7f080085;
        public static int card_selector = 0x7f080086;
        public static int card_text_scrim = 0x7f080087;
        public static int ic_favorite_badge = 0x7f0800e7;
        public static int ic_poster_placeholder = 0x7f0800f0;
        public static int row_title_focus_bg = 0x7f08016d;
        public static int splash_flash = 0x7f08016e;
        public static int tab_background = 0x7f08016f;
        public static int tab_background_selected = 0x7f080170;
        public static int tab_dot = 0x7f080171;
        public static int tab_focused = 0x7f080172;
        public static int tab_selector = 0x7f080173;
        public static int tab_selector_full = 0x7f080174;
    }

    public static final class id {
        private id() { }

        public static int bannerImage = 0x7f0b0060;
        public static int bannerImageFull = 0x7f0b0061;
        public static int bannerSubtitle = 0x7f0b0062;
        public static int bannerTitle = 0x7f0b0063;
        public static int btnAddLocal = 0x7f0b0078;
        public static int btnAddM3u = 0x7f0b0079;
        public static int btnAddM3uFile = 0x7f0b007a;
        public static int btnBack = 0x7f0b007b;
        public static int btnBackHome = 0x7f0b007c;
        public static int btnBackMovie = 0x7f0b007d;
        public static int btnBackSettings = 0x7f0b007e;
        public static int btnCheckUpdate = 0x7f0b007f;
        public static int btnDemo = 0x7f0b0080;
        public static int btnDownloadUpdate = 0x7f0b0081;
        public static int btnFavorito = 0x7f0b0082;
        public static int btnHistorial = 0x7f0b0083;
        public static int btnLista = 0x7f0b0084;
        public static int btnLogin = 0x7f0b0085;
        public static int btnLogoutSettings = 0x7f0b0086;
        public static int btnMisListas = 0x7f0b0087;
        public static int btnPlayMovie = 0x7f0b0088;
        public static int btnSettings = 0x7f0b0089;
        public static int btnVolver = 0x7f0b008a;
        public static int cardFavoriteBadge = 0x7f0b0090;
        public static int cardImage = 0x7f0b0091;
        public static int cardRoot = 0x7f0b0092;
        public static int cardSubtitle = 0x7f0b0093;
        public static int cardTitle = 0x7f0b0094;
        public static int dynamicRows = 0x7f0b00e5;
        public static int emptyState = 0x7f0b00ee;
        public static int eventCardRoot = 0x7f0b00f6;
        public static int eventLeague = 0x7f0b00f7;
        public static int eventLogoLocal = 0x7f0b00f8;
        public static int eventLogoVisitante = 0x7f0b00f9;
        public static int eventTeams = 0x7f0b00fa;
        public static int eventTime = 0x7f0b00fb;
        public static int gridRecycler = 0x7f0b014d;
        public static int gridTitle = 0x7f0b014e;
        public static int inputPassword = 0x7f0b017f;
        public static int inputUsername = 0x7f0b0180;
        public static int loadingIndicator = 0x7f0b01b3;
        public static int loginError = 0x7f0b01b4;
        public static int loginProgress = 0x7f0b01b5;
        public static int movieBackdrop = 0x7f0b01eb;
        public static int movieBackdropFull = 0x7f0b01ec;
        public static int movieInfoBlock = 0x7f0b01ed;
        public static int movieTitle = 0x7f0b01ee;
        public static int playerView = 0x7f0b023e;
        public static int pubImagen = 0x7f0b0246;
        public static int pubMensaje = 0x7f0b0247;
        public static int rowContinue = 0x7f0b0252;
        public static int rowLists = 0x7f0b0253;
        public static int rowRecycler = 0x7f0b0254;
        public static int rowTitle = 0x7f0b0255;
        public static int seasonsContainer = 0x7f0b0270;
        public static int seriesEmptyState = 0x7f0b0277;
        public static int seriesInfoBlock = 0x7f0b0278;
        public static int seriesLoading = 0x7f0b0279;
        public static int seriesTitle = 0x7f0b027a;
        public static int settingsAboutVersion = 0x7f0b027b;
        public static int settingsUsername = 0x7f0b027c;
        public static int settingsVersion = 0x7f0b027d;
        public static int splashFlash = 0x7f0b028c;
        public static int splashLogo = 0x7f0b028d;
        public static int splashSubtitle = 0x7f0b028e;
        public static int splashTitle = 0x7f0b028f;
        public static int switchAutoplay = 0x7f0b02a5;
        public static int switchParental = 0x7f0b02a6;
        public static int switchSubtitles = 0x7f0b02a7;
        public static int switchWifiOnly = 0x7f0b02a8;
        public static int tabDot = 0x7f0b02a9;
        public static int tabLabel = 0x7f0b02aa;
        public static int tabRoot = 0x7f0b02ac;
        public static int tabsRecycler = 0x7f0b02ad;
        public static int updateMessage = 0x7f0b02ea;
        public static int updateProgress = 0x7f0b02eb;
    }

    public static final class layout {
        private layout() { }

        public static int activity_category_grid = 0x7f0e001c;
        public static int activity_home = 0x7f0e001d;
        public static int activity_login = 0x7f0e001e;
        public static int activity_main = 0x7f0e001f;
        public static int activity_movie_detail = 0x7f0e0020;
        public static int activity_player = 0x7f0e0021;
        public static int activity_series_detail = 0x7f0e0022;
        public static int activity_settings = 0x7f0e0023;
        public static int activity_splash = 0x7f0e0024;
        public static int dialog_publicacion = 0x7f0e0035;
        public static int item_card = 0x7f0e0042;
        public static int item_event_card = 0x7f0e0043;
        public static int item_row = 0x7f0e0044;
        public static int item_tab = 0x7f0e0045;
    }

    public static final class mipmap {
        private mipmap() { }

        public static int ic_banner = 0x7f100000;
        public static int ic_launcher = 0x7f100001;
        public static int ic_launcher_round = 0x7f100002;
    }

    public static final class string {
        private string() { }

        public static int action_favorito = 0x7f13001b;
        public static int action_historial = 0x7f13001c;
        public static int action_lista = 0x7f13001d;
        public static int add_local = 0x7f13001e;
        public static int add_m3u = 0x7f13001f;
        public static int add_m3u_file = 0x7f130020;
        public static int added_to_favorites = 0x7f130021;
        public static int app_name = 0x7f130023;
        public static int back = 0x7f130025;
        public static int banner_default_subtitle = 0x7f130026;
        public static int banner_default_title = 0x7f130027;
        public static int btn_demo = 0x7f13002e;
        public static int btn_download_update = 0x7f13002f;
        public static int btn_login = 0x7f130030;
        public static int btn_play = 0x7f130031;
        public static int continue_watching = 0x7f13003d;
        public static int demo_error_generic = 0x7f13003e;
        public static int demo_preparing = 0x7f13003f;
        public static int demo_subtitle = 0x7f130040;
        public static int downloading_update = 0x7f130041;
        public static int empty_catalog = 0x7f130042;
        public static int empty_favorites = 0x7f130043;
        public static int empty_history = 0x7f130044;
        public static int empty_series = 0x7f130045;
        public static int empty_state = 0x7f130046;
        public static int favorites_row_title = 0x7f130080;
        public static int hint_password = 0x7f130082;
        public static int hint_username = 0x7f130083;
        public static int history_row_title = 0x7f130084;
        public static int login_empty_error = 0x7f1300ad;
        public static int login_network_error = 0x7f1300ae;
        public static int login_subtitle = 0x7f1300af;
        public static int login_wrong_error = 0x7f1300b0;
        public static int logout = 0x7f1300b1;
        public static int my_lists_short = 0x7f130116;
        public static int my_lists_title = 0x7f130117;
        public static int parental_disable_msg = 0x7f130119;
        public static int parental_disable_title = 0x7f13011a;
        public static int parental_enable_msg = 0x7f13011b;
        public static int parental_enable_title = 0x7f13011c;
        public static int parental_pin_hint = 0x7f13011d;
        public static int parental_pin_invalid = 0x7f13011e;
        public static int parental_pin_wrong = 0x7f13011f;
        public static int pub_entendido = 0x7f130125;
        public static int removed_from_favorites = 0x7f130126;
        public static int settings_about = 0x7f13012b;
        public static int settings_account = 0x7f13012c;
        public static int settings_app = 0x7f13012d;
        public static int settings_autoplay = 0x7f13012e;
        public static int settings_check_updates = 0x7f13012f;
        public static int settings_checking = 0x7f130130;
        public static int settings_downloads = 0x7f130131;
        public static int settings_installed_version = 0x7f130132;
        public static int settings_parental = 0x7f130133;
        public static int settings_parental_block = 0x7f130134;
        public static int settings_playback = 0x7f130135;
        public static int settings_subtitles = 0x7f130136;
        public static int settings_title = 0x7f130137;
        public static int settings_updates = 0x7f130138;
        public static int settings_user = 0x7f130139;
        public static int settings_wifi_only = 0x7f13013a;
        public static int tab_anime = 0x7f13013e;
        public static int tab_cinema = 0x7f13013f;
        public static int tab_comprar = 0x7f130140;
        public static int tab_especial = 0x7f130141;
        public static int tab_evento = 0x7f130142;
        public static int tab_ninos = 0x7f130143;
        public static int tab_serie = 0x7f130144;
        public static int tab_vivo = 0x7f130145;
        public static int upcoming_matches = 0x7f130146;
        public static int update_available = 0x7f130147;
        public static int update_check_failed = 0x7f130148;
        public static int update_none = 0x7f130149;
        public static int vs = 0x7f13014a;
        public static int your_lists = 0x7f13014b;
    }

    public static final class style {
        private style() { }

        public static int BannerSideButton = 0x7f14000b;
        public static int SettingsCard = 0x7f140176;
        public static int SettingsSectionTitle = 0x7f140177;
        public static int Theme_Lumen = 0x7f140272;
        public static int Theme_Lumen_Player = 0x7f140273;
    }

    public static final class xml {
        private xml() { }

        public static int file_paths = 0x7f170000;
    }
}
