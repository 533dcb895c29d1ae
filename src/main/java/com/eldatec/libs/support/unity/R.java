package com.eldatec.libs.support.unity;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static final int hs_accent_color = 0x7f010000;
        public static final int hs_background_color = 0x7f010001;
        public static final int hs_buttonTextcolor = 0x7f010002;
        public static final int hs_button_background_color = 0x7f010003;
        public static final int hs_childView_background_color = 0x7f010004;
        public static final int hs_darkGreycolor = 0x7f010005;
        public static final int hs_darkerGreycolor = 0x7f010006;
        public static final int hs_editTextcolor = 0x7f010007;
        public static final int hs_header_background_color = 0x7f010008;
        public static final int hs_leftchat_bubblecolor = 0x7f010009;
        public static final int hs_leftchat_bubblecolor_defaultColor = 0x7f01000a;
        public static final int hs_leftchat_messageTextcolor = 0x7f01000b;
        public static final int hs_lightGreycolor = 0x7f01000c;
        public static final int hs_listView_divider_color = 0x7f01000d;
        public static final int hs_listView_selector_color = 0x7f01000e;
        public static final int hs_message_moreinfoTextColor = 0x7f01000f;
        public static final int hs_rightchat_bubblecolor = 0x7f010010;
        public static final int hs_rightchat_bubblecolor_defaultColor = 0x7f010011;
        public static final int hs_rightchat_messageTextcolor = 0x7f010012;
        public static final int hs_transparent_color = 0x7f010013;
    }
    public static final class dimen {
        private dimen() {}
        public static final int activity_horizontal_margin = 0x7f020000;
        public static final int color_button_size = 0x7f020001;
        public static final int hs_activity_horizontal_margin = 0x7f020002;
        public static final int hs_activity_vertical_margin = 0x7f020003;
        public static final int hs_button_marginSize = 0x7f020004;
        public static final int hs_button_textSize = 0x7f020005;
        public static final int hs_chatbubbleMarginWidth = 0x7f020006;
        public static final int hs_default_text_size = 0x7f020007;
        public static final int hs_listView_ChildView_TextSize = 0x7f020008;
        public static final int hs_listView_divider_height = 0x7f020009;
        public static final int hs_listView_header_TextSize = 0x7f02000a;
        public static final int hs_message_TextSize = 0x7f02000b;
        public static final int hs_smallTextMaxWidth = 0x7f02000c;
        public static final int hs_small_TextSize = 0x7f02000d;
    }
    public static final class drawable {
        private drawable() {}
        public static final int brush_blue = 0x7f030001;
        public static final int brush_green = 0x7f030002;
        public static final int brush_red = 0x7f030003;
        public static final int hs_accept = 0x7f030004;
        public static final int hs_accept_light = 0x7f030005;
        public static final int hs_action_accept = 0x7f030006;
        public static final int hs_action_forward = 0x7f030007;
        public static final int hs_add_attachment = 0x7f030008;
        public static final int hs_add_attachment_img = 0x7f030009;
        public static final int hs_add_attachment_img_light = 0x7f03000a;
        public static final int hs_attachment = 0x7f03000b;
        public static final int hs_attachment_icon = 0x7f03000c;
        public static final int hs_attachment_light = 0x7f03000d;
        public static final int hs_disclosure = 0x7f03000e;
        public static final int hs_disclosure_light = 0x7f03000f;
        public static final int hs_disclosure_next = 0x7f030010;
        public static final int hs_download = 0x7f030011;
        public static final int hs_download_light = 0x7f030012;
        public static final int hs_forward = 0x7f030013;
        public static final int hs_forward_light = 0x7f030014;
        public static final int hs_launcher = 0x7f030015;
        public static final int hs_search = 0x7f030016;
        public static final int hs_search_icon = 0x7f030017;
        public static final int hs_search_light = 0x7f030018;
        public static final int hs_send = 0x7f030019;
        public static final int hs_send_light = 0x7f03001a;
        public static final int left_chat_bubble = 0x7f03001c;
        public static final int left_chat_bubble_triangle = 0x7f03001d;
        public static final int paint = 0x7f03001e;
        public static final int paint_pressed = 0x7f03001f;
        public static final int right_chat_bubble = 0x7f030020;
        public static final int right_chat_bubble_triangle = 0x7f030021;
    }
    public static final class id {
        private id() {}
        public static final int attach = 0x7f040000;
        public static final int attachment_icon = 0x7f040001;
        public static final int attachmentbutton = 0x7f040002;
        public static final int bottomBar = 0x7f040003;
        public static final int button1 = 0x7f040004;
        public static final int buttonCreateTicket = 0x7f040005;
        public static final int buttonHelpful = 0x7f040006;
        public static final int buttonUseless = 0x7f040007;
        public static final int charCounter = 0x7f040008;
        public static final int clearItem = 0x7f040009;
        public static final int clear_change_text = 0x7f04000a;
        public static final int container = 0x7f04000b;
        public static final int createTicketBar = 0x7f04000c;
        public static final int create_first_ticket_button = 0x7f04000d;
        public static final int disclosure = 0x7f04000e;
        public static final int doneItem = 0x7f04000f;
        public static final int drawing = 0x7f040010;
        public static final int email = 0x7f040011;
        public static final int expandableList = 0x7f040012;
        public static final int firstname = 0x7f040013;
        public static final int helpfulBar = 0x7f040014;
        public static final int helpfulLabel = 0x7f040015;
        public static final int hs_blue_brush = 0x7f040016;
        public static final int hs_green_brush = 0x7f040017;
        public static final int hs_red_brush = 0x7f040018;
        public static final int image = 0x7f040019;
        public static final int imageView1 = 0x7f04001a;
        public static final int lastname = 0x7f04001b;
        public static final int listView1 = 0x7f04001c;
        public static final int menu_download = 0x7f04001d;
        public static final int messageField = 0x7f04001e;
        public static final int name = 0x7f04001f;
        public static final int paint_colors = 0x7f040020;
        public static final int progressBar1 = 0x7f040021;
        public static final int progressHolder = 0x7f040022;
        public static final int replyEditText = 0x7f040023;
        public static final int replyLayout = 0x7f040024;
        public static final int search = 0x7f040025;
        public static final int searchList = 0x7f040026;
        public static final int searchView = 0x7f040027;
        public static final int search_container = 0x7f040028;
        public static final int sectionlisttextview = 0x7f040029;
        public static final int sectionlistview = 0x7f04002a;
        public static final int subjectField = 0x7f04002b;
        public static final int textView1 = 0x7f04002c;
        public static final int textView_no_message = 0x7f04002d;
        public static final int textlayout = 0x7f04002e;
        public static final int ticketLabel = 0x7f04002f;
        public static final int time = 0x7f040030;
        public static final int webview = 0x7f040031;
    }
    public static final class layout {
        private layout() {}
        public static final int hs_activity_article = 0x7f050000;
        public static final int hs_activity_attachment = 0x7f050001;
        public static final int hs_activity_edit_attachment = 0x7f050002;
        public static final int hs_activity_home = 0x7f050003;
        public static final int hs_activity_image_attachment_display = 0x7f050004;
        public static final int hs_activity_issue_detail = 0x7f050005;
        public static final int hs_activity_new_issue = 0x7f050006;
        public static final int hs_activity_new_user = 0x7f050007;
        public static final int hs_activity_section = 0x7f050008;
        public static final int hs_attachment_dialog = 0x7f050009;
        public static final int hs_custom_searchview = 0x7f05000a;
        public static final int hs_expandable_child_home_default = 0x7f05000b;
        public static final int hs_expandable_child_issue_detail_staff_reply = 0x7f05000c;
        public static final int hs_expandable_child_issue_detail_user_reply = 0x7f05000d;
        public static final int hs_expandable_footer_progress_bar = 0x7f05000e;
        public static final int hs_expandable_footer_report_issue = 0x7f05000f;
        public static final int hs_expandable_parent_home_default = 0x7f050010;
        public static final int hs_expandable_parent_issue_detail_default = 0x7f050011;
        public static final int hs_fragment_article = 0x7f050012;
        public static final int hs_fragment_home = 0x7f050013;
        public static final int hs_fragment_image_attachment_display = 0x7f050014;
        public static final int hs_fragment_issue_detail = 0x7f050015;
        public static final int hs_fragment_new_issue = 0x7f050016;
        public static final int hs_fragment_new_user = 0x7f050017;
        public static final int hs_fragment_search = 0x7f050018;
        public static final int hs_fragment_section = 0x7f050019;
        public static final int hs_sectionlist_article = 0x7f05001a;
    }
    public static final class menu {
        private menu() {}
        public static final int hs_article = 0x7f060000;
        public static final int hs_attachment = 0x7f060001;
        public static final int hs_edit_attachment = 0x7f060002;
        public static final int hs_home = 0x7f060003;
        public static final int hs_image_attachment_display = 0x7f060004;
        public static final int hs_issue_detail = 0x7f060005;
        public static final int hs_issue_menu = 0x7f060006;
        public static final int hs_new_issue = 0x7f060007;
        public static final int hs_search_menu = 0x7f060008;
        public static final int hs_section = 0x7f060009;
    }
    public static final class string {
        private string() {}
        public static final int app_name = 0x7f080000;
        public static final int discard = 0x7f080001;
        public static final int hs_abusive_content = 0x7f080003;
        public static final int hs_addreply_hint = 0x7f080004;
        public static final int hs_article = 0x7f080005;
        public static final int hs_articles_title = 0x7f080006;
        public static final int hs_attach = 0x7f080007;
        public static final int hs_attachment = 0x7f080008;
        public static final int hs_attachment_edit = 0x7f080009;
        public static final int hs_attachments = 0x7f08000a;
        public static final int hs_ban_warning = 0x7f08000b;
        public static final int hs_bugs = 0x7f08000c;
        public static final int hs_cancel = 0x7f08000d;
        public static final int hs_change = 0x7f08000e;
        public static final int hs_clear = 0x7f08000f;
        public static final int hs_contact_us = 0x7f080010;
        public static final int hs_creating_issue = 0x7f080011;
        public static final int hs_customer_support = 0x7f080012;
        public static final int hs_done = 0x7f080013;
        public static final int hs_download = 0x7f080014;
        public static final int hs_download_complete = 0x7f080015;
        public static final int hs_downloading_attachment = 0x7f080016;
        public static final int hs_drawing_saved = 0x7f080017;
        public static final int hs_email_hint = 0x7f080018;
        public static final int hs_error = 0x7f080019;
        public static final int hs_error_check_network_connection = 0x7f08001a;
        public static final int hs_error_during_download = 0x7f08001b;
        public static final int hs_error_enter_all_fields_to_register = 0x7f08001c;
        public static final int hs_error_enter_valid_email = 0x7f08001d;
        public static final int hs_error_fetching_articles = 0x7f08001e;
        public static final int hs_error_fetching_articles_issues = 0x7f08001f;
        public static final int hs_error_fetching_attachment = 0x7f080020;
        public static final int hs_error_fetching_ticket_updates = 0x7f080021;
        public static final int hs_error_invalid_email = 0x7f080022;
        public static final int hs_error_posting_reply = 0x7f080023;
        public static final int hs_error_reporting_issue = 0x7f080024;
        public static final int hs_error_subject_message_empty = 0x7f080025;
        public static final int hs_firstname_hint = 0x7f080026;
        public static final int hs_help_title = 0x7f080027;
        public static final int hs_image_not_saved = 0x7f080028;
        public static final int hs_issue_created_raised = 0x7f080029;
        public static final int hs_issuebutton_title = 0x7f08002a;
        public static final int hs_issues_title = 0x7f08002b;
        public static final int hs_lastname_hint = 0x7f08002c;
        public static final int hs_loading = 0x7f08002d;
        public static final int hs_me = 0x7f08002e;
        public static final int hs_message_hint = 0x7f08002f;
        public static final int hs_new_issue_title = 0x7f080030;
        public static final int hs_new_user_message = 0x7f080031;
        public static final int hs_new_user_title = 0x7f080032;
        public static final int hs_next = 0x7f080033;
        public static final int hs_no = 0x7f080034;
        public static final int hs_notify_download_complete = 0x7f080035;
        public static final int hs_ok = 0x7f080036;
        public static final int hs_open_with = 0x7f080037;
        public static final int hs_other = 0x7f080038;
        public static final int hs_purchases = 0x7f080039;
        public static final int hs_remove = 0x7f08003a;
        public static final int hs_restore_account = 0x7f08003b;
        public static final int hs_search = 0x7f08003c;
        public static final int hs_search_hint = 0x7f08003d;
        public static final int hs_select_picture = 0x7f08003e;
        public static final int hs_sendbutton_title = 0x7f08003f;
        public static final int hs_spinner_hint = 0x7f080040;
        public static final int hs_staff = 0x7f080041;
        public static final int hs_subject_hint = 0x7f080042;
        public static final int hs_suggestions = 0x7f080043;
        public static final int hs_warning = 0x7f080044;
        public static final int hs_was_it_helpful = 0x7f080045;
        public static final int hs_was_it_helpful_no = 0x7f080046;
        public static final int hs_was_it_helpful_thanks = 0x7f080047;
        public static final int hs_yes = 0x7f080048;
    }
    public static final class style {
        private style() {}
        public static final int HSAppBaseTheme = 0x7f090004;
        public static final int HSAppTheme = 0x7f090005;
        public static final int hs_backgroundStyle = 0x7f090008;
        public static final int hs_background_defaultStyle = 0x7f090009;
        public static final int hs_buttonStyle = 0x7f09000a;
        public static final int hs_button_defaultStyle = 0x7f09000b;
        public static final int hs_editTextStyle = 0x7f09000c;
        public static final int hs_editText_defaultStyle = 0x7f09000d;
        public static final int hs_leftChatBubbleStyle = 0x7f09000e;
        public static final int hs_leftChatBubbleTriangleStyle = 0x7f09000f;
        public static final int hs_leftChatBubbleTriangle_defaultStyle = 0x7f090010;
        public static final int hs_leftChatBubble_defaultStyle = 0x7f090011;
        public static final int hs_left_messageTextStyle = 0x7f090012;
        public static final int hs_leftmessageText_defaultStyle = 0x7f090013;
        public static final int hs_listViewStyle = 0x7f090014;
        public static final int hs_listView_childBackgroundStyle = 0x7f090015;
        public static final int hs_listView_childBackground_defaultStyle = 0x7f090016;
        public static final int hs_listView_childTextStyle = 0x7f090017;
        public static final int hs_listView_childText_defaultStyle = 0x7f090018;
        public static final int hs_listView_defaultStyle = 0x7f090019;
        public static final int hs_listView_headerBackgroundStyle = 0x7f09001a;
        public static final int hs_listView_headerBackground_defaultStyle = 0x7f09001b;
        public static final int hs_listView_headerTextStyle = 0x7f09001c;
        public static final int hs_listView_headerText_defaultStyle = 0x7f09001d;
        public static final int hs_messageEditTextStyle = 0x7f09001e;
        public static final int hs_messageText_defaultStyle = 0x7f09001f;
        public static final int hs_rightChatBubbleStyle = 0x7f090020;
        public static final int hs_rightChatBubbleTriangleStyle = 0x7f090021;
        public static final int hs_rightChatBubbleTriangle_defaultStyle = 0x7f090022;
        public static final int hs_rightChatBubble_defaultStyle = 0x7f090023;
        public static final int hs_right_messageTextStyle = 0x7f090024;
        public static final int hs_rightmessageText_defaultStyle = 0x7f090025;
        public static final int hs_smallTextStyle = 0x7f090026;
        public static final int hs_smallText_defaultStyle = 0x7f090027;
    }
}
