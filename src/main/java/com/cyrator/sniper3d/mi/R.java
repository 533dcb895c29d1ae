package com.cyrator.sniper3d.mi;

public final class R {
    public static final class color {
        public static final int hs_accent_color = 2130771968;
        public static final int hs_background_color = 2130771969;
        public static final int hs_buttonTextcolor = 2130771970;
        public static final int hs_button_background_color = 2130771971;
        public static final int hs_childView_background_color = 2130771972;
        public static final int hs_darkGreycolor = 2130771973;
        public static final int hs_darkerGreycolor = 2130771974;
        public static final int hs_editTextcolor = 2130771975;
        public static final int hs_header_background_color = 2130771976;
        public static final int hs_leftchat_bubblecolor = 2130771977;
        public static final int hs_leftchat_bubblecolor_defaultColor = 2130771978;
        public static final int hs_leftchat_messageTextcolor = 2130771979;
        public static final int hs_lightGreycolor = 2130771980;
        public static final int hs_listView_divider_color = 2130771981;
        public static final int hs_listView_selector_color = 2130771982;
        public static final int hs_message_moreinfoTextColor = 2130771983;
        public static final int hs_rightchat_bubblecolor = 2130771984;
        public static final int hs_rightchat_bubblecolor_defaultColor = 2130771985;
        public static final int hs_rightchat_messageTextcolor = 2130771986;
        public static final int hs_transparent_color = 2130771987;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130837504;
        public static final int color_button_size = 2130837505;
        public static final int hs_activity_horizontal_margin = 2130837506;
        public static final int hs_activity_vertical_margin = 2130837507;
        public static final int hs_button_marginSize = 2130837508;
        public static final int hs_button_textSize = 2130837509;
        public static final int hs_chatbubbleMarginWidth = 2130837510;
        public static final int hs_default_text_size = 2130837511;
        public static final int hs_listView_ChildView_TextSize = 2130837512;
        public static final int hs_listView_divider_height = 2130837513;
        public static final int hs_listView_header_TextSize = 2130837514;
        public static final int hs_message_TextSize = 2130837515;
        public static final int hs_smallTextMaxWidth = 2130837516;
        public static final int hs_small_TextSize = 2130837517;
    }

    public static final class drawable {
        public static final int app_icon = 2130903040;
        public static final int brush_blue = 2130903041;
        public static final int brush_green = 2130903042;
        public static final int brush_red = 2130903043;
        public static final int hs_accept = 2130903044;
        public static final int hs_accept_light = 2130903045;
        public static final int hs_action_accept = 2130903046;
        public static final int hs_action_forward = 2130903047;
        public static final int hs_add_attachment = 2130903048;
        public static final int hs_add_attachment_img = 2130903049;
        public static final int hs_add_attachment_img_light = 2130903050;
        public static final int hs_attachment = 2130903051;
        public static final int hs_attachment_icon = 2130903052;
        public static final int hs_attachment_light = 2130903053;
        public static final int hs_disclosure = 2130903054;
        public static final int hs_disclosure_light = 2130903055;
        public static final int hs_disclosure_next = 2130903056;
        public static final int hs_download = 2130903057;
        public static final int hs_download_light = 2130903058;
        public static final int hs_forward = 2130903059;
        public static final int hs_forward_light = 2130903060;
        public static final int hs_launcher = 2130903061;
        public static final int hs_search = 2130903062;
        public static final int hs_search_icon = 2130903063;
        public static final int hs_search_light = 2130903064;
        public static final int hs_send = 2130903065;
        public static final int hs_send_light = 2130903066;
        public static final int ic_info_outline_white_18dp = 2130903067;
        public static final int left_chat_bubble = 2130903068;
        public static final int left_chat_bubble_triangle = 2130903069;
        public static final int paint = 2130903070;
        public static final int paint_pressed = 2130903071;
        public static final int right_chat_bubble = 2130903072;
        public static final int right_chat_bubble_triangle = 2130903073;
        public static final int unity_static_splash = 2130903074;
    }

    public static final class id {
        public static final int attach = 2130968576;
        public static final int attachment_icon = 2130968577;
        public static final int attachmentbutton = 2130968578;
        public static final int bottomBar = 2130968579;
        public static final int button1 = 2130968580;
        public static final int buttonCreateTicket = 2130968581;
        public static final int buttonHelpful = 2130968582;
        public static final int buttonUseless = 2130968583;
        public static final int charCounter = 2130968584;
        public static final int clearItem = 2130968585;
        public static final int clear_change_text = 2130968586;
        public static final int container = 2130968587;
        public static final int createTicketBar = 2130968588;
        public static final int create_first_ticket_button = 2130968589;
        public static final int disclosure = 2130968590;
        public static final int doneItem = 2130968591;
        public static final int drawing = 2130968592;
        public static final int email = 2130968593;
        public static final int expandableList = 2130968594;
        public static final int firstname = 2130968595;
        public static final int helpfulBar = 2130968596;
        public static final int helpfulLabel = 2130968597;
        public static final int hs_blue_brush = 2130968598;
        public static final int hs_green_brush = 2130968599;
        public static final int hs_red_brush = 2130968600;
        public static final int image = 2130968601;
        public static final int imageView1 = 2130968602;
        public static final int lastname = 2130968603;
        public static final int listView1 = 2130968604;
        public static final int menu_download = 2130968605;
        public static final int messageField = 2130968606;
        public static final int name = 2130968607;
        public static final int paint_colors = 2130968608;
        public static final int progressBar1 = 2130968609;
        public static final int progressHolder = 2130968610;
        public static final int replyEditText = 2130968611;
        public static final int replyLayout = 2130968612;
        public static final int search = 2130968613;
        public static final int searchList = 2130968614;
        public static final int searchView = 2130968615;
        public static final int search_container = 2130968616;
        public static final int sectionlisttextview = 2130968617;
        public static final int sectionlistview = 2130968618;
        public static final int subjectField = 2130968619;
        public static final int textView1 = 2130968620;
        public static final int textView_no_message = 2130968621;
        public static final int textlayout = 2130968622;
        public static final int ticketLabel = 2130968623;
        public static final int time = 2130968624;
        public static final int webview = 2130968625;
    }

    public static final class layout {
        public static final int hs_activity_article = 2131034112;
        public static final int hs_activity_attachment = 2131034113;
        public static final int hs_activity_edit_attachment = 2131034114;
        public static final int hs_activity_home = 2131034115;
        public static final int hs_activity_image_attachment_display = 2131034116;
        public static final int hs_activity_issue_detail = 2131034117;
        public static final int hs_activity_new_issue = 2131034118;
        public static final int hs_activity_new_user = 2131034119;
        public static final int hs_activity_section = 2131034120;
        public static final int hs_attachment_dialog = 2131034121;
        public static final int hs_custom_searchview = 2131034122;
        public static final int hs_expandable_child_home_default = 2131034123;
        public static final int hs_expandable_child_issue_detail_staff_reply = 2131034124;
        public static final int hs_expandable_child_issue_detail_user_reply = 2131034125;
        public static final int hs_expandable_footer_progress_bar = 2131034126;
        public static final int hs_expandable_footer_report_issue = 2131034127;
        public static final int hs_expandable_parent_home_default = 2131034128;
        public static final int hs_expandable_parent_issue_detail_default = 2131034129;
        public static final int hs_fragment_article = 2131034130;
        public static final int hs_fragment_home = 2131034131;
        public static final int hs_fragment_image_attachment_display = 2131034132;
        public static final int hs_fragment_issue_detail = 2131034133;
        public static final int hs_fragment_new_issue = 2131034134;
        public static final int hs_fragment_new_user = 2131034135;
        public static final int hs_fragment_search = 2131034136;
        public static final int hs_fragment_section = 2131034137;
        public static final int hs_sectionlist_article = 2131034138;
    }

    public static final class menu {
        public static final int hs_article = 2131099648;
        public static final int hs_attachment = 2131099649;
        public static final int hs_edit_attachment = 2131099650;
        public static final int hs_home = 2131099651;
        public static final int hs_image_attachment_display = 2131099652;
        public static final int hs_issue_detail = 2131099653;
        public static final int hs_issue_menu = 2131099654;
        public static final int hs_new_issue = 2131099655;
        public static final int hs_search_menu = 2131099656;
        public static final int hs_section = 2131099657;
    }

    public static final class raw {
        public static final int drateno_games_config = 2131165184;
    }

    public static final class string {
        public static final int app_name = 2131230720;
        public static final int discard = 2131230721;
        public static final int game_view_content_description = 2131230722;
        public static final int hs_abusive_content = 2131230723;
        public static final int hs_addreply_hint = 2131230724;
        public static final int hs_article = 2131230725;
        public static final int hs_articles_title = 2131230726;
        public static final int hs_attach = 2131230727;
        public static final int hs_attachment = 2131230728;
        public static final int hs_attachment_edit = 2131230729;
        public static final int hs_attachments = 2131230730;
        public static final int hs_ban_warning = 2131230731;
        public static final int hs_bugs = 2131230732;
        public static final int hs_cancel = 2131230733;
        public static final int hs_change = 2131230734;
        public static final int hs_clear = 2131230735;
        public static final int hs_contact_us = 2131230736;
        public static final int hs_creating_issue = 2131230737;
        public static final int hs_customer_support = 2131230738;
        public static final int hs_done = 2131230739;
        public static final int hs_download = 2131230740;
        public static final int hs_download_complete = 2131230741;
        public static final int hs_downloading_attachment = 2131230742;
        public static final int hs_drawing_saved = 2131230743;
        public static final int hs_email_hint = 2131230744;
        public static final int hs_error = 2131230745;
        public static final int hs_error_check_network_connection = 2131230746;
        public static final int hs_error_during_download = 2131230747;
        public static final int hs_error_enter_all_fields_to_register = 2131230748;
        public static final int hs_error_enter_valid_email = 2131230749;
        public static final int hs_error_fetching_articles = 2131230750;
        public static final int hs_error_fetching_articles_issues = 2131230751;
        public static final int hs_error_fetching_attachment = 2131230752;
        public static final int hs_error_fetching_ticket_updates = 2131230753;
        public static final int hs_error_invalid_email = 2131230754;
        public static final int hs_error_posting_reply = 2131230755;
        public static final int hs_error_reporting_issue = 2131230756;
        public static final int hs_error_subject_message_empty = 2131230757;
        public static final int hs_firstname_hint = 2131230758;
        public static final int hs_help_title = 2131230759;
        public static final int hs_image_not_saved = 2131230760;
        public static final int hs_issue_created_raised = 2131230761;
        public static final int hs_issuebutton_title = 2131230762;
        public static final int hs_issues_title = 2131230763;
        public static final int hs_lastname_hint = 2131230764;
        public static final int hs_loading = 2131230765;
        public static final int hs_me = 2131230766;
        public static final int hs_message_hint = 2131230767;
        public static final int hs_new_issue_title = 2131230768;
        public static final int hs_new_user_message = 2131230769;
        public static final int hs_new_user_title = 2131230770;
        public static final int hs_next = 2131230771;
        public static final int hs_no = 2131230772;
        public static final int hs_notify_download_complete = 2131230773;
        public static final int hs_ok = 2131230774;
        public static final int hs_open_with = 2131230775;
        public static final int hs_other = 2131230776;
        public static final int hs_purchases = 2131230777;
        public static final int hs_remove = 2131230778;
        public static final int hs_restore_account = 2131230779;
        public static final int hs_search = 2131230780;
        public static final int hs_search_hint = 2131230781;
        public static final int hs_select_picture = 2131230782;
        public static final int hs_sendbutton_title = 2131230783;
        public static final int hs_spinner_hint = 2131230784;
        public static final int hs_staff = 2131230785;
        public static final int hs_subject_hint = 2131230786;
        public static final int hs_suggestions = 2131230787;
        public static final int hs_warning = 2131230788;
        public static final int hs_was_it_helpful = 2131230789;
        public static final int hs_was_it_helpful_no = 2131230790;
        public static final int hs_was_it_helpful_thanks = 2131230791;
        public static final int hs_yes = 2131230792;
    }

    public static final class style {
        public static final int BaseGameTheme = 2131296256;
        public static final int BaseUnityTheme = 2131296257;
        public static final int GameTheme = 2131296258;
        public static final int GameTheme_Translucent = 2131296259;
        public static final int HSAppBaseTheme = 2131296260;
        public static final int HSAppTheme = 2131296261;
        public static final int UnityThemeSelector = 2131296262;
        public static final int UnityThemeSelector_Translucent = 2131296263;
        public static final int hs_backgroundStyle = 2131296264;
        public static final int hs_background_defaultStyle = 2131296265;
        public static final int hs_buttonStyle = 2131296266;
        public static final int hs_button_defaultStyle = 2131296267;
        public static final int hs_editTextStyle = 2131296268;
        public static final int hs_editText_defaultStyle = 2131296269;
        public static final int hs_leftChatBubbleStyle = 2131296270;
        public static final int hs_leftChatBubbleTriangleStyle = 2131296271;
        public static final int hs_leftChatBubbleTriangle_defaultStyle = 2131296272;
        public static final int hs_leftChatBubble_defaultStyle = 2131296273;
        public static final int hs_left_messageTextStyle = 2131296274;
        public static final int hs_leftmessageText_defaultStyle = 2131296275;
        public static final int hs_listViewStyle = 2131296276;
        public static final int hs_listView_childBackgroundStyle = 2131296277;
        public static final int hs_listView_childBackground_defaultStyle = 2131296278;
        public static final int hs_listView_childTextStyle = 2131296279;
        public static final int hs_listView_childText_defaultStyle = 2131296280;
        public static final int hs_listView_defaultStyle = 2131296281;
        public static final int hs_listView_headerBackgroundStyle = 2131296282;
        public static final int hs_listView_headerBackground_defaultStyle = 2131296283;
        public static final int hs_listView_headerTextStyle = 2131296284;
        public static final int hs_listView_headerText_defaultStyle = 2131296285;
        public static final int hs_messageEditTextStyle = 2131296286;
        public static final int hs_messageText_defaultStyle = 2131296287;
        public static final int hs_rightChatBubbleStyle = 2131296288;
        public static final int hs_rightChatBubbleTriangleStyle = 2131296289;
        public static final int hs_rightChatBubbleTriangle_defaultStyle = 2131296290;
        public static final int hs_rightChatBubble_defaultStyle = 2131296291;
        public static final int hs_right_messageTextStyle = 2131296292;
        public static final int hs_rightmessageText_defaultStyle = 2131296293;
        public static final int hs_smallTextStyle = 2131296294;
        public static final int hs_smallText_defaultStyle = 2131296295;
    }

    public static final class xml {
        public static final int network_security_config = 2131361792;
        public static final int drateno_backup_rules = 2131361793;
    }
}
