package com.cylara.neon;

public final class R {
    public static final class attr {
        /** 左边图片id
         */
        public static final int left_image = 0x7f010000;
        /** 标题名称
         */
        public static final int text = 0x7f010001;
    }
    public static final class dimen {
        /** 按钮高度
         */
        public static final int button_height = 0x7f070000;
        /** 按钮高度(横屏)
         */
        public static final int button_height_land = 0x7f070001;
        /** 按钮文字大小
         */
        public static final int button_text_size = 0x7f070002;
        /** 按钮文字大小(横屏)
         */
        public static final int button_text_size_land = 0x7f070003;
        public static final int dp_10 = 0x7f070004;
        public static final int dp_102 = 0x7f070005;
        public static final int dp_11 = 0x7f070006;
        public static final int dp_115 = 0x7f070007;
        public static final int dp_12 = 0x7f070008;
        public static final int dp_124 = 0x7f070009;
        public static final int dp_13 = 0x7f07000a;
        public static final int dp_14 = 0x7f07000b;
        public static final int dp_15 = 0x7f07000c;
        public static final int dp_154 = 0x7f07000d;
        public static final int dp_16 = 0x7f07000e;
        public static final int dp_17 = 0x7f07000f;
        public static final int dp_171 = 0x7f070010;
        public static final int dp_174 = 0x7f070011;
        public static final int dp_18 = 0x7f070012;
        public static final int dp_19 = 0x7f070013;
        public static final int dp_193 = 0x7f070014;
        public static final int dp_2 = 0x7f070015;
        public static final int dp_20 = 0x7f070016;
        public static final int dp_21 = 0x7f070017;
        public static final int dp_22 = 0x7f070018;
        public static final int dp_23 = 0x7f070019;
        public static final int dp_24 = 0x7f07001a;
        public static final int dp_25 = 0x7f07001b;
        public static final int dp_26 = 0x7f07001c;
        public static final int dp_27 = 0x7f07001d;
        public static final int dp_28 = 0x7f07001e;
        public static final int dp_29 = 0x7f07001f;
        public static final int dp_30 = 0x7f070020;
        public static final int dp_31 = 0x7f070021;
        public static final int dp_32 = 0x7f070022;
        public static final int dp_33 = 0x7f070023;
        public static final int dp_34 = 0x7f070024;
        public static final int dp_35 = 0x7f070025;
        public static final int dp_36 = 0x7f070026;
        public static final int dp_37 = 0x7f070027;
        public static final int dp_38 = 0x7f070028;
        public static final int dp_39 = 0x7f070029;
        public static final int dp_4 = 0x7f07002a;
        public static final int dp_40 = 0x7f07002b;
        public static final int dp_41 = 0x7f07002c;
        public static final int dp_42 = 0x7f07002d;
        public static final int dp_43 = 0x7f07002e;
        public static final int dp_44 = 0x7f07002f;
        public static final int dp_45 = 0x7f070030;
        public static final int dp_46 = 0x7f070031;
        public static final int dp_47 = 0x7f070032;
        public static final int dp_48 = 0x7f070033;
        public static final int dp_49 = 0x7f070034;
        public static final int dp_5 = 0x7f070035;
        public static final int dp_50 = 0x7f070036;
        public static final int dp_51 = 0x7f070037;
        public static final int dp_53 = 0x7f070038;
        public static final int dp_54 = 0x7f070039;
        public static final int dp_55 = 0x7f07003a;
        public static final int dp_59 = 0x7f07003b;
        public static final int dp_6 = 0x7f07003c;
        public static final int dp_60 = 0x7f07003d;
        public static final int dp_62 = 0x7f07003e;
        public static final int dp_63 = 0x7f07003f;
        public static final int dp_67 = 0x7f070040;
        public static final int dp_7 = 0x7f070041;
        public static final int dp_74 = 0x7f070042;
        public static final int dp_75 = 0x7f070043;
        public static final int dp_8 = 0x7f070044;
        public static final int dp_84 = 0x7f070045;
        public static final int dp_9 = 0x7f070046;
        public static final int dp_97 = 0x7f070047;
        /** 输入框高度
         */
        public static final int edittext_height = 0x7f070048;
        /** 输入框高度(横屏)
         */
        public static final int edittext_height_land = 0x7f070049;
        /** 输入框文字大小
         */
        public static final int edittext_text_size = 0x7f07004a;
        /** 输入框文字大小(横屏)
         */
        public static final int edittext_text_size_land = 0x7f07004b;
        public static final int sp_10 = 0x7f07004c;
        public static final int sp_11 = 0x7f07004d;
        public static final int sp_12 = 0x7f07004e;
        public static final int sp_13 = 0x7f07004f;
        public static final int sp_14 = 0x7f070050;
        public static final int sp_15 = 0x7f070051;
        public static final int sp_16 = 0x7f070052;
        public static final int sp_17 = 0x7f070053;
        public static final int sp_18 = 0x7f070054;
        public static final int sp_19 = 0x7f070055;
        public static final int sp_21 = 0x7f070056;
        /** 副标题文字大小
         */
        public static final int sub_title_text_size = 0x7f070057;
        /** 副标题文字大小(横屏)
         */
        public static final int sub_title_text_size_land = 0x7f070058;
        /** 标题上边距
         */
        public static final int title_margin_top = 0x7f070059;
        /** 标题上边距(横屏)
         */
        public static final int title_margin_top_land = 0x7f07005a;
        /** 标题文字大小
         */
        public static final int title_text_size = 0x7f07005b;
        /** 标题文字大小(横屏)
         */
        public static final int title_text_size_land = 0x7f07005c;
    }
    public static final class color {
        /** 黑色
         */
        public static final int black = 0x7f060000;
        public static final int black_05 = 0x7f060001;
        public static final int black_0a = 0x7f060002;
        public static final int black_0e = 0x7f060003;
        public static final int black_34 = 0x7f060004;
        public static final int black_title = 0x7f060005;
        /** 深蓝色
         */
        public static final int dark_blue = 0x7f060006;
        public static final int dialog_background_gray = 0x7f060007;
        /** 输入框文字颜色
         */
        public static final int edittext_text_color = 0x7f060008;
        /** 深灰色
         */
        public static final int gray_4D = 0x7f060009;
        public static final int gray_5a = 0x7f06000a;
        public static final int gray_75 = 0x7f06000b;
        public static final int gray_8e = 0x7f06000c;
        public static final int gray_8f = 0x7f06000d;
        /** 灰色
         */
        public static final int gray_c2 = 0x7f06000e;
        /** 浅灰色C5
         */
        public static final int gray_c5 = 0x7f06000f;
        public static final int gray_cb = 0x7f060010;
        /** 浅灰色D3
         */
        public static final int gray_d3 = 0x7f060011;
        public static final int gray_line = 0x7f060012;
        /** 浅蓝色
         */
        public static final int light_blue = 0x7f060013;
        public static final int negative_btn_color = 0x7f060014;
        /** 橙色
         */
        public static final int orange = 0x7f060015;
        /** 蓝色
         */
        public static final int protocol_blue = 0x7f060016;
        /** 主题蓝色
         */
        public static final int theme_blue = 0x7f060017;
        public static final int tip_text_color = 0x7f060018;
        /** 白色
         */
        public static final int white = 0x7f060019;
    }
    public static final class drawable {
        public static final int app_banner = 0x7f020000;
        public static final int tpf_btn_back_bg = 0x7f020001;
        /** 蓝色边框，2dp圆角按钮背景
         */
        public static final int tpf_button_background_border_blue_2 = 0x7f020002;
        /** 蓝色边框，2dp圆角按钮背景
         */
        public static final int tpf_button_background_border_blue_2_1 = 0x7f020003;
        /** 蓝色边框，4dp圆角按钮背景
         */
        public static final int tpf_button_background_border_blue_4 = 0x7f020004;
        /** 灰色边框，4dp圆角按钮背景
         */
        public static final int tpf_button_background_border_gray_4 = 0x7f020005;
        /** 蓝色渐变，4dp圆角按钮背景
         */
        public static final int tpf_button_background_gradient_blue_4 = 0x7f020006;
        public static final int tpf_checkbox_style = 0x7f020007;
        /** 白色，8dp圆角对话框背景
         */
        public static final int tpf_dialog_background_white_8 = 0x7f020008;
        public static final int tpf_edittext_background_border_gray_2 = 0x7f020009;
        /** 灰色，2dp圆角edittext背景
         */
        public static final int tpf_edittext_background_gray_2 = 0x7f02000a;
        public static final int tpf_edittext_shape_cursor_color = 0x7f02000b;
        /** 返回按钮背景
         */
        public static final int tpf_ib_back = 0x7f02000c;
        /** 关闭按钮背景
         */
        public static final int tpf_ib_close = 0x7f02000d;
        /** 刷新按钮背景
         */
        public static final int tpf_ib_reload = 0x7f02000e;
        /** 选中状态
         */
        public static final int tpf_icon_account_login_checked = 0x7f02000f;
        /** 未选中状态
         */
        public static final int tpf_icon_account_login_unchecked = 0x7f020010;
        /** 选中状态
         */
        public static final int tpf_icon_account_register_checked = 0x7f020011;
        /** 未选中状态
         */
        public static final int tpf_icon_account_register_unchecked = 0x7f020012;
        /** 支付宝
         */
        public static final int tpf_icon_alipay = 0x7f020013;
        public static final int tpf_icon_arrow_close = 0x7f020014;
        /** 箭头右
         */
        public static final int tpf_icon_arrow_right = 0x7f020015;
        /** 返回图标
         */
        public static final int tpf_icon_back = 0x7f020016;
        /** 绑定账号
         */
        public static final int tpf_icon_bind_account = 0x7f020017;
        public static final int tpf_icon_checked = 0x7f020018;
        /** 关闭图标
         */
        public static final int tpf_icon_close = 0x7f020019;
        /** 联系客服
         */
        public static final int tpf_icon_contact_customer_service = 0x7f02001a;
        /** 客服图标
         */
        public static final int tpf_icon_customer_service = 0x7f02001b;
        public static final int tpf_icon_delete_account = 0x7f02001c;
        /** 浮球图标
         */
        public static final int tpf_icon_float_ball = 0x7f02001d;
        /** 浮球隐藏按钮图标
         */
        public static final int tpf_icon_float_ball_hide = 0x7f02001e;
        /** 帮助图标
         */
        public static final int tpf_icon_help = 0x7f02001f;
        /** 加载动画
         */
        public static final int tpf_icon_loading = 0x7f020020;
        /** 密码锁
         */
        public static final int tpf_icon_lock = 0x7f020021;
        /** Logo
         */
        public static final int tpf_icon_logo = 0x7f020022;
        public static final int tpf_icon_more_account = 0x7f020023;
        public static final int tpf_icon_more_prefix = 0x7f020024;
        /** 密码管理
         */
        public static final int tpf_icon_passord_manager = 0x7f020025;
        /** 密码图标
         */
        public static final int tpf_icon_password = 0x7f020026;
        /** 返回键
         */
        public static final int tpf_icon_pay_back = 0x7f020027;
        /** 支付成功
         */
        public static final int tpf_icon_pay_success = 0x7f020028;
        /** 选中状态
         */
        public static final int tpf_icon_phone_number_login_checked = 0x7f020029;
        /** 未选中状态
         */
        public static final int tpf_icon_phone_number_login_unchecked = 0x7f02002a;
        /** 隐私政策
         */
        public static final int tpf_icon_private_policy = 0x7f02002b;
        /** 实名认证
         */
        public static final int tpf_icon_real_name = 0x7f02002c;
        public static final int tpf_icon_unchecked = 0x7f02002d;
        /** 用户中心图标
         */
        public static final int tpf_icon_user = 0x7f02002e;
        /** 用户名图标
         */
        public static final int tpf_icon_username = 0x7f02002f;
        /** 警告提示框
         */
        public static final int tpf_icon_warn = 0x7f020030;
        /** 微信支付
         */
        public static final int tpf_icon_wechat_pay = 0x7f020031;
        /** 欢迎回到游戏图标（账号）
         */
        public static final int tpf_icon_welcome_account = 0x7f020032;
        /** 欢迎回到游戏图标（手机号）
         */
        public static final int tpf_icon_welcome_phone = 0x7f020033;
        public static final int tpf_pay_btn_checked = 0x7f020034;
        public static final int tpf_pay_btn_normal = 0x7f020035;
        public static final int tpf_radiobutton_background_style_1 = 0x7f020036;
        public static final int tpf_radiobutton_background_style_2 = 0x7f020037;
        public static final int tpf_radiobutton_background_style_3 = 0x7f020038;
        public static final int tpf_selector_button_background_blue_and_gray_2 = 0x7f020039;
        public static final int tpf_selector_button_text_color = 0x7f02003a;
        public static final int tpf_selector_pay_rb = 0x7f02003b;
        public static final int tpf_shape_gray_line = 0x7f02003c;
        public static final int tpf_splash = 0x7f02003d;
        /** 加载bar
         */
        public static final int tpf_web_loading = 0x7f02003e;
    }
    public static final class id {
        public static final int agree_btn = 0x7f080000;
        /** 返回键
         */
        public static final int back = 0x7f080001;
        /** 账号密码登录/注册
         */
        public static final int btn_account_login_or_register = 0x7f080002;
        /** 绑定按钮
         */
        public static final int btn_bind = 0x7f080003;
        /** 切换账号按钮
         */
        public static final int btn_change_account = 0x7f080004;
        public static final int btn_confirm = 0x7f080005;
        /** 获取验证码按钮
         */
        public static final int btn_get_verify_code = 0x7f080006;
        public static final int btn_login_or_register = 0x7f080007;
        public static final int btn_phone_number_login = 0x7f080008;
        public static final int btn_quick_login = 0x7f080009;
        public static final int btn_quick_login_2 = 0x7f08000a;
        /** 实名注册按钮
         */
        public static final int btn_real_name_register = 0x7f08000b;
        /** 跳过当前界面
         */
        public static final int btn_skip = 0x7f08000c;
        /** 验证激活码按钮
         */
        public static final int btn_verify_activation = 0x7f08000d;
        /** 按钮布局
         */
        public static final int button_layout = 0x7f08000e;
        public static final int cb1 = 0x7f08000f;
        public static final int cb2 = 0x7f080010;
        /** 绑定账号入口
         */
        public static final int common_bind_account = 0x7f080011;
        /** 联系客服入口
         */
        public static final int common_contact_customer_service = 0x7f080012;
        /** 密码管理入口
         */
        public static final int common_passord_manager = 0x7f080013;
        /** 隐私政策入口
         */
        public static final int common_private_policy = 0x7f080014;
        /** 实名认证入口
         */
        public static final int common_real_name = 0x7f080015;
        /** 内容父布局
         */
        public static final int content = 0x7f080016;
        public static final int disagree_btn = 0x7f080017;
        /** 输入账号
         */
        public static final int et_account = 0x7f080018;
        /** 激活码
         */
        public static final int et_activation_code = 0x7f080019;
        /** 身份证输入
         */
        public static final int et_id_card_number = 0x7f08001a;
        /** 姓名输入
         */
        public static final int et_name = 0x7f08001b;
        /** 输入密码
         */
        public static final int et_password = 0x7f08001c;
        public static final int et_phone_number = 0x7f08001d;
        public static final int et_sp = 0x7f08001e;
        public static final int et_username = 0x7f08001f;
        /** 输入验证码
         */
        public static final int et_verify_code = 0x7f080020;
        /** 加载GIF图片
         */
        public static final int gif_loading_iv = 0x7f080021;
        /** 返回按钮
         */
        public static final int ib_back = 0x7f080022;
        /** 关闭按钮
         */
        public static final int ib_close = 0x7f080023;
        /** 刷新按钮
         */
        public static final int ib_reload = 0x7f080024;
        public static final int iv = 0x7f080025;
        /** 返回
         */
        public static final int iv_back = 0x7f080026;
        /** 关闭
         */
        public static final int iv_close = 0x7f080027;
        /** 删除
         */
        public static final int iv_delete = 0x7f080028;
        /** 浮球
         */
        public static final int iv_float_ball = 0x7f080029;
        public static final int iv_help = 0x7f08002a;
        public static final int iv_type = 0x7f08002b;
        public static final int iv_yihai_logo = 0x7f08002c;
        public static final int line = 0x7f08002d;
        /** 账号登录内容
         */
        public static final int ll_account_login_content = 0x7f08002e;
        public static final int ll_bind_phone_tips = 0x7f08002f;
        public static final int ll_iv_sp = 0x7f080030;
        public static final int ll_sp = 0x7f080032;
        public static final int ll_tab = 0x7f080033;
        public static final int ll_phone_number_login_content = 0x7f080031;
        /** 加载图片带动画
         */
        public static final int loading_iv = 0x7f080034;
        /** 弹窗列表
         */
        public static final int lv = 0x7f080035;
        public static final int negative_btn = 0x7f080036;
        public static final int positive_btn = 0x7f080037;
        public static final int rl = 0x7f080038;
        /** 对话框内容
         */
        public static final int tips_tv = 0x7f080039;
        /** 对话框顶部标题
         */
        public static final int title = 0x7f08003a;
        /** 支付宝按钮
         */
        public static final int tpf_alipay_rb = 0x7f08003b;
        /** 退出按钮
         */
        public static final int tpf_back = 0x7f08003c;
        /** 支付金额
         */
        public static final int tpf_pay_amount_tv = 0x7f08003d;
        /** 支付退出按钮布局
         */
        public static final int tpf_pay_back_btn = 0x7f08003e;
        public static final int tpf_pay_btn = 0x7f08003f;
        /** 支付方式
         */
        public static final int tpf_pay_method_rg = 0x7f080040;
        /** 商品名称
         */
        public static final int tpf_pay_product_name_tv = 0x7f080041;
        public static final int tpf_splash_img = 0x7f080042;
        /** 文本内容
         */
        public static final int tpf_tips_content_tv = 0x7f080043;
        /** 微信支付按钮
         */
        public static final int tpf_wechat_pay_rb = 0x7f080044;
        public static final int tv1 = 0x7f080045;
        public static final int tv2 = 0x7f080046;
        public static final int tv_account = 0x7f080047;
        /** 账号密码登陆注册Tab
         */
        public static final int tv_account_login_or_register = 0x7f080048;
        /** 开始游戏
         */
        public static final int tv_begin_game = 0x7f080049;
        public static final int tv_line = 0x7f08004a;
        public static final int tv_more_prefix = 0x7f08004b;
        /** 手机号登录
         */
        public static final int tv_phone_number_login = 0x7f08004c;
        public static final int tv_phone_number_prexfix = 0x7f08004d;
        /** 验证按钮剩余时间
         */
        public static final int tv_remain_time = 0x7f08004e;
        public static final int tv_tips = 0x7f08004f;
        /** 标题
         */
        public static final int tv_title = 0x7f080050;
        public static final int tv_user_id = 0x7f080051;
        public static final int webview_protocol = 0x7f080052;
        public static final int x5_webview = 0x7f080053;
    }
    public static final class layout {
        /** 输入激活码界面
         */
        public static final int tpf_activity_activation_code = 0x7f090000;
        public static final int tpf_activity_private_protocol_content = 0x7f090001;
        public static final int tpf_common_spinner_layout = 0x7f090002;
        public static final int tpf_dialog_fragment_tips = 0x7f090003;
        /** 用户个人信息展示
         */
        public static final int tpf_fragment_account_info = 0x7f090004;
        public static final int tpf_fragment_bind_phone_number = 0x7f090005;
        public static final int tpf_fragment_confirm = 0x7f090006;
        /** 帮助Fragment
         */
        public static final int tpf_fragment_help = 0x7f090007;
        /** 登录注册Fragment
         */
        public static final int tpf_fragment_login = 0x7f090008;
        /** 修改密码界面
         */
        public static final int tpf_fragment_modify_password = 0x7f090009;
        /** 支付Fragment
         */
        public static final int tpf_fragment_pay = 0x7f09000a;
        public static final int tpf_fragment_pay_success = 0x7f09000b;
        public static final int tpf_fragment_private_protocol = 0x7f09000c;
        public static final int tpf_fragment_real_name_no_addiction = 0x7f09000d;
        public static final int tpf_fragment_real_name_with_addiction = 0x7f09000e;
        public static final int tpf_fragment_user_center = 0x7f09000f;
        public static final int tpf_layout_custom_view = 0x7f090010;
        public static final int tpf_layout_webview = 0x7f090011;
        /** 进度条
         */
        public static final int tpf_progress_layout = 0x7f090012;
        public static final int tpf_spinner_popup_item = 0x7f090013;
        public static final int tpf_spinner_window_layout = 0x7f090014;
        public static final int tpf_splash = 0x7f090015;
        /** 弹窗
         */
        public static final int tpf_toast_layout = 0x7f090016;
        /** 浮球View
         */
        public static final int tpf_view_float_ball = 0x7f090017;
    }
    public static final class mipmap {
        /** 启动图标
         */
        public static final int app_icon = 0x7f030000;
        public static final int app_icon_round = 0x7f030001;
    }
    public static final class string {
        public static final int app_name = 0x7f040000;
        public static final int game_view_content_description = 0x7f040001;
        public static final int account = 0x7f040002;
        public static final int account_info = 0x7f040003;
        public static final int account_info_saved = 0x7f040004;
        public static final int account_login = 0x7f040005;
        public static final int account_register = 0x7f040006;
        public static final int activation_code_tips = 0x7f040007;
        public static final int agree_protocol = 0x7f040008;
        public static final int agree_protocols = 0x7f040009;
        public static final int alipay = 0x7f04000a;
        public static final int back_game = 0x7f04000b;
        public static final int bind = 0x7f04000c;
        public static final int bind_account = 0x7f04000d;
        public static final int bind_phone_number = 0x7f04000e;
        public static final int bind_phone_number_tips = 0x7f04000f;
        public static final int can_contact = 0x7f040010;
        public static final int change_account = 0x7f040011;
        public static final int child_private_protocol_line = 0x7f040012;
        public static final int complete = 0x7f040013;
        public static final int confirm = 0x7f040014;
        public static final int confirm_account = 0x7f040015;
        public static final int confirm_content = 0x7f040016;
        public static final int confirm_pay = 0x7f040017;
        public static final int contact_customer_service = 0x7f040018;
        public static final int disagree_protocol = 0x7f040019;
        public static final int get_verify_code = 0x7f04001a;
        public static final int hint_ID_card_number = 0x7f04001b;
        public static final int hint_name = 0x7f04001c;
        public static final int hint_password = 0x7f04001d;
        public static final int hint_username = 0x7f04001e;
        public static final int input_account = 0x7f04001f;
        public static final int input_activation_code = 0x7f040020;
        public static final int input_phone_number = 0x7f040021;
        public static final int input_verify_code = 0x7f040022;
        public static final int login = 0x7f040023;
        public static final int modify_password = 0x7f040024;
        public static final int need_activation_code = 0x7f040025;
        public static final int one = 0x7f040026;
        public static final int online_customer_service = 0x7f040027;
        public static final int password = 0x7f040028;
        public static final int password_error_more_than_fourth = 0x7f040029;
        public static final int password_manager = 0x7f04002a;
        public static final int pay = 0x7f04002b;
        public static final int pay_success = 0x7f04002c;
        public static final int phone_number_login = 0x7f04002d;
        public static final int phone_number_prefix = 0x7f04002e;
        public static final int private_policy = 0x7f04002f;
        public static final int private_protocol_line = 0x7f040030;
        public static final int product = 0x7f040031;
        public static final int prompt = 0x7f040032;
        public static final int protocol_confirm_text = 0x7f040033;
        public static final int protocol_content = 0x7f040034;
        public static final int protocol_title = 0x7f040035;
        public static final int quick_login = 0x7f040036;
        public static final int real_name = 0x7f040037;
        public static final int real_name_register = 0x7f040038;
        public static final int real_name_tip = 0x7f040039;
        public static final int real_name_tips = 0x7f04003a;
        public static final int register = 0x7f04003b;
        public static final int register_account = 0x7f04003c;
        public static final int register_tips = 0x7f04003d;
        public static final int remain_time = 0x7f04003e;
        public static final int reset_password = 0x7f04003f;
        public static final int skip = 0x7f040040;
        public static final int suggest_bind_phone = 0x7f040041;
        public static final int switch_account = 0x7f040042;
        public static final int three = 0x7f040043;
        public static final int tips = 0x7f040044;
        public static final int two = 0x7f040045;
        public static final int user_center = 0x7f040046;
        public static final int user_phone_temp = 0x7f040047;
        public static final int user_protocol_line = 0x7f040048;
        public static final int verify_activation_code = 0x7f040049;
        public static final int verify_activation_code_and_begin_game = 0x7f04004a;
        public static final int wechat_pay = 0x7f04004b;
        public static final int welcome = 0x7f04004c;
        public static final int work_time = 0x7f04004d;
    }
    public static final class style {
        public static final int BaseUnityTheme = 0x7f050001;
        public static final int MyCustomProgressDialogStyle = 0x7f050003;
        public static final int MyDialogStyle = 0x7f050004;
        public static final int MyEditTextStyle = 0x7f050005;
        public static final int UnityThemeSelector = 0x7f050000;
        /** 支持全屏透明
         */
        public static final int UnityThemeSelector_Translucent = 0x7f050002;
    }
    public static final class styleable {
        /** Attributes describing the behavior and appearance of the user center item.
         */
        public static final int[] CommonUserCenterItem = {
            0x7f010000, 0x7f010001
        };
        /** @attr name com.cylara.neon:left_image
         */
        public static final int CommonUserCenterItem_left_image = 0;
        /** @attr name com.cylara.neon:text
         */
        public static final int CommonUserCenterItem_text = 1;
    }
}
