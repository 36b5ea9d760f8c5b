CREATE TABLE IF NOT EXISTS city (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    name VARCHAR(64),
    english_name VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    status INT DEFAULT 1,
    dd_code VARCHAR(32),
    picture_url VARCHAR(255),
    city_code VARCHAR(32),
    city_map_json TEXT,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS goeasy_message (
    id BIGINT NOT NULL AUTO_INCREMENT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    status INT,
    title VARCHAR(128),
    content VARCHAR(1024),
    channel VARCHAR(128),
    error_reason VARCHAR(1024),
    params TEXT,
    type INT,
    order_view_id VARCHAR(64),
    shop_id BIGINT,
    tenant_id BIGINT,
    if_read INT DEFAULT 0,
    message_platform VARCHAR(32),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    name VARCHAR(255),
    logo VARCHAR(255),
    head_name VARCHAR(255),
    head_phone VARCHAR(255),
    enterprise_name VARCHAR(255),
    city VARCHAR(255),
    channel VARCHAR(255),
    business_category VARCHAR(255),
    type VARCHAR(255),
    industry INT,
    status INT,
    is_open_wechat_xcx VARCHAR(255),
    is_open_h5_ec VARCHAR(255),
    goods_share_template_url VARCHAR(255),
    unique_code VARCHAR(64),
    is_transfer_order INT DEFAULT 0,
    negative_stock INT DEFAULT 0,
    multi_unit_mark INT DEFAULT 0,
    is_chain INT,
    qualification VARCHAR(255),
    link_alipay VARCHAR(255),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS channel (
    id INT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    name VARCHAR(255),
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    status INT,
    logo VARCHAR(255),
    logo_text VARCHAR(255),
    logo_color VARCHAR(255),
    type INT,
    remark VARCHAR(255),
    process VARCHAR(255),
    logo_bg VARCHAR(255),
    logo_f VARCHAR(255),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_channel (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    channel_id INT,
    channel_param VARCHAR(255),
    channel_key VARCHAR(255),
    status INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS poi (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    name VARCHAR(255),
    city_id INT,
    address VARCHAR(255),
    phone VARCHAR(255),
    lat VARCHAR(255),
    lon VARCHAR(255),
    type INT,
    status INT,
    since_code VARCHAR(255),
    auto_trans_order INT,
    station_common_id VARCHAR(255),
    station_channel_id VARCHAR(255),
    merchant_id VARCHAR(255),
    province_code VARCHAR(255),
    city_code VARCHAR(255),
    district_code VARCHAR(255),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    start_time VARCHAR(8),
    end_time VARCHAR(8),
    business_hours VARCHAR(32),
    star INT,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    name VARCHAR(255),
    city INT,
    phone VARCHAR(255),
    address VARCHAR(255),
    runtime VARCHAR(255),
    description TEXT,
    type INT,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    status INT,
    tenant_id BIGINT,
    lon VARCHAR(255),
    lat VARCHAR(255),
    channel_id INT,
    username VARCHAR(255),
    password VARCHAR(255),
    request_param TEXT,
    channel_shop_id VARCHAR(255),
    poi_id BIGINT,
    need_pos INT,
    param_effective INT,
    deduct_point INT,
    order_confirm INT,
    order_print INT,
    finance_type INT,
    printer_count INT,
    auto_time VARCHAR(255),
    order_dispatch INT,
    is_popup INT,
    weeks VARCHAR(255),
    mini_programs_ma VARCHAR(255),
    shop_image VARCHAR(255),
    delivery_radius DOUBLE,
    self_mention_limit INT,
    initial_delivery_price DECIMAL(12,2),
    delivery_price DECIMAL(12,2),
    free_delivery_threshold DECIMAL(12,2),
    self_mention INT,
    pre_order_setting INT,
    appointment_time INT,
    order_time_limit DOUBLE,
    shop_notice VARCHAR(255),
    is_print INT,
    properties VARCHAR(255),
    inventory_model INT,
    earliest_send_time VARCHAR(255),
    pick_time VARCHAR(255),
    delivery_switch INT,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_factory (
    id BIGINT NOT NULL AUTO_INCREMENT,
    shop_id BIGINT,
    factory_id BIGINT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    UNIQUE KEY uk_shop_factory_shop (shop_id),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS associations_strategy (
    id BIGINT NOT NULL AUTO_INCREMENT,
    admin_user_id BIGINT,
    auto_contact_id BIGINT,
    contact_type VARCHAR(255),
    status INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS admin_user_shop (
    admin_user_id BIGINT,
    shop_id BIGINT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS access_city (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    city_id BIGINT,
    status INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS orders (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    fshop_id BIGINT,
    channel_id INT,
    status INT,
    type INT,
    actual_income DECIMAL(12,2),
    arrive_time DATETIME,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_del_record (
    id BIGINT NOT NULL AUTO_INCREMENT,
    shop_id BIGINT,
    user_id BIGINT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS poi_del_record (
    id BIGINT NOT NULL AUTO_INCREMENT,
    poi_id BIGINT,
    user_id BIGINT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS poi_group (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    poi_group_name VARCHAR(255),
    tenant_id BIGINT,
    status INT,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS poi_group_poi (
    id BIGINT NOT NULL AUTO_INCREMENT,
    poi_group_id BIGINT,
    poi_id BIGINT,
    status INT,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_target (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    month_date VARCHAR(16),
    target_amount DECIMAL(14,2),
    admin_user_id BIGINT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_director (
    id INT NOT NULL AUTO_INCREMENT,
    name VARCHAR(64),
    status INT DEFAULT 1,
    sort INT DEFAULT 0,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_umeng_key (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    platform INT,
    umeng_app_key VARCHAR(128),
    umeng_message_secret VARCHAR(128),
    status INT DEFAULT 1,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_website_info (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    website_name VARCHAR(128),
    application_program_name VARCHAR(128),
    ip_addr VARCHAR(64),
    domain_name VARCHAR(255),
    icp_filings VARCHAR(128),
    related_images TEXT,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_h5_setting (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    title VARCHAR(128),
    logo VARCHAR(255),
    theme_color VARCHAR(32),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_h5_tabbar_icon (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    name VARCHAR(64),
    icon VARCHAR(255),
    selected_icon VARCHAR(255),
    link_url VARCHAR(255),
    sort INT DEFAULT 0,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_callback_url (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    callback_url VARCHAR(512),
    status INT DEFAULT 1,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_supply_chain_setting (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    type INT,
    setting_value TEXT,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Points, member cards and gift cards
CREATE TABLE IF NOT EXISTS general_state (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    param INT,
    state INT,
    admin_user_id BIGINT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS m_integral (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    tenant_id BIGINT,
    rule_type INT,
    setting_value VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS m_integral_points (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    tenant_id BIGINT,
    user_id BIGINT,
    available_points BIGINT NOT NULL DEFAULT 0,
    freeze_points BIGINT NOT NULL DEFAULT 0,
    distribute_points BIGINT NOT NULL DEFAULT 0,
    consume_points BIGINT NOT NULL DEFAULT 0,
    overdue_points BIGINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS m_integral_user (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    tenant_id BIGINT,
    user_id BIGINT,
    business_source INT,
    business_id VARCHAR(64),
    business_type INT,
    consume_amount DECIMAL(12,2),
    points BIGINT,
    freeze_date DATE,
    reset INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS m_card_config (
    id INT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    tenant_id BIGINT,
    choice_vip_img VARCHAR(255),
    vip_img VARCHAR(255),
    order_vip_img VARCHAR(255),
    card_type INT,
    instructions TEXT,
    recharge INT,
    card_name VARCHAR(128),
    scope INT,
    url VARCHAR(255),
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS gift_card_classity (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    name VARCHAR(128),
    tenant_id BIGINT,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Cloud printers, print channels, print templates and tag printing
CREATE TABLE IF NOT EXISTS printer_brand (
    id BIGINT NOT NULL AUTO_INCREMENT,
    brand_code VARCHAR(32),
    brand_name VARCHAR(64),
    param_key VARCHAR(64),
    param_name VARCHAR(64),
    status INT DEFAULT 1,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS printer_config (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id VARCHAR(32),
    brand_id BIGINT,
    brand_code VARCHAR(32),
    deviceid VARCHAR(64),
    name VARCHAR(128),
    poi_id BIGINT,
    team VARCHAR(64),
    PRIMARY KEY (id),
    KEY idx_deviceid (deviceid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS print_template (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id VARCHAR(32),
    poi_id BIGINT,
    name VARCHAR(64),
    type INT,
    content TEXT,
    confirm_type INT DEFAULT 0,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS print_channel (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id VARCHAR(32),
    poi_id BIGINT,
    name VARCHAR(64),
    template_view_id VARCHAR(32),
    device_id VARCHAR(512),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tag_print_rule (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    tenant_id BIGINT,
    poi_id BIGINT,
    shop_id BIGINT,
    rule_name VARCHAR(64),
    template_size_id BIGINT,
    is_enabled INT DEFAULT 1,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tag_print_rule_template (
    id BIGINT NOT NULL AUTO_INCREMENT,
    rule_id BIGINT,
    template_id BIGINT,
    goods_type INT,
    status INT DEFAULT 1,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS template_goods (
    id BIGINT NOT NULL AUTO_INCREMENT,
    template_id BIGINT,
    sku_id VARCHAR(64),
    status INT DEFAULT 1,
    PRIMARY KEY (id),
    KEY idx_template_id (template_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS template_size (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    tenant_id BIGINT,
    len DECIMAL(10,2),
    wid DECIMAL(10,2),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS template (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    tenant_id BIGINT,
    template_size_id BIGINT,
    template_name VARCHAR(64),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS element_template (
    id BIGINT NOT NULL AUTO_INCREMENT,
    template_id BIGINT,
    element_id BIGINT,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS element (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    element_name VARCHAR(64),
    element_code VARCHAR(64),
    x INT,
    y INT,
    width INT,
    height INT,
    font_size INT,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Users, members, user orders and admin users
CREATE TABLE IF NOT EXISTS user (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    user_name VARCHAR(255),
    phone VARCHAR(32),
    tenant_id BIGINT,
    channel_id INT,
    type INT,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS m_user (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    user_code VARCHAR(64),
    tenant_id BIGINT,
    channel_id BIGINT,
    shop_id BIGINT,
    poi_id BIGINT,
    name VARCHAR(255),
    nick_name VARCHAR(255),
    phone VARCHAR(32),
    avatar VARCHAR(512),
    gender INT,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_channel (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    user_id BIGINT,
    channel_id BIGINT,
    tenant_id BIGINT,
    phone VARCHAR(32),
    open_id VARCHAR(128),
    app_id VARCHAR(128),
    three_parameters VARCHAR(512),
    avatar VARCHAR(512),
    nick_name VARCHAR(255),
    gender INT,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS base_user_info (
    id BIGINT NOT NULL AUTO_INCREMENT,
    user_id BIGINT,
    tenant_id BIGINT,
    shop_id BIGINT,
    poi_id BIGINT,
    channel_id BIGINT,
    name VARCHAR(255),
    nick_name VARCHAR(255),
    phone VARCHAR(32),
    avatar VARCHAR(512),
    gender INT,
    modifier VARCHAR(255),
    modifier_type INT,
    modify_type INT,
    status TINYINT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS base_user_config (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    name VARCHAR(64),
    required INT,
    modified INT,
    state INT,
    status TINYINT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_order (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id VARCHAR(64),
    tenant_id BIGINT,
    order_id VARCHAR(64),
    operator_id VARCHAR(64),
    platform VARCHAR(64),
    shop_id BIGINT,
    name VARCHAR(255),
    gender INT,
    age VARCHAR(32),
    phone VARCHAR(32),
    other_id VARCHAR(64),
    post_code VARCHAR(32),
    delivery_type INT,
    basic_info TEXT,
    order_info TEXT,
    distribution_info TEXT,
    spu_info TEXT,
    price_info TEXT,
    remark_info TEXT,
    print_no VARCHAR(32),
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS m_user_data_info (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    poi_id BIGINT,
    total_user_num BIGINT,
    new_user_num BIGINT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS admin_user (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    name VARCHAR(255),
    phone VARCHAR(32),
    tenant_id BIGINT,
    shop_id BIGINT,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS major_user (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id VARCHAR(64),
    name VARCHAR(255),
    phone VARCHAR(32),
    tenant_id BIGINT,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Super admin, tenant entry and qualifications
CREATE TABLE IF NOT EXISTS poi_logistics_channel (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    poi_id BIGINT,
    channel VARCHAR(64),
    status INT,
    view_id VARCHAR(64),
    station_channel_id VARCHAR(64),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS base_logistics_tenant (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    tenant_id BIGINT,
    tenant_name VARCHAR(255),
    merchant_id BIGINT,
    merchant_name VARCHAR(255),
    default_logistics VARCHAR(64),
    status INT,
    create_time DATETIME,
    update_time DATETIME,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS base_logistics_channel (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    tenant_id BIGINT,
    merchant_id BIGINT,
    logistics_type VARCHAR(64),
    channel VARCHAR(64),
    logistics_status VARCHAR(64),
    channel_name VARCHAR(255),
    icon_url VARCHAR(255),
    status INT,
    create_time DATETIME,
    update_time DATETIME,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS qualifications_type (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    tenant_id BIGINT,
    qualifications_type_id VARCHAR(32),
    qualifications_type_name VARCHAR(128),
    qualifications_type_status INT DEFAULT 1,
    is_system INT DEFAULT 0,
    is_delete INT DEFAULT 0,
    create_user BIGINT,
    update_user BIGINT,
    create_time DATETIME,
    update_time DATETIME,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS qualifications (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    tenant_id BIGINT,
    poi_id BIGINT,
    qualifications_class INT,
    qualifications_type_id VARCHAR(32),
    qualifications_picture TEXT,
    qualifications_code VARCHAR(64),
    is_long_term INT,
    start_time DATETIME,
    end_time DATETIME,
    business_scope VARCHAR(255),
    registration_authority VARCHAR(128),
    issuance_time DATETIME,
    is_show INT,
    status INT,
    create_user BIGINT,
    update_user BIGINT,
    create_time DATETIME,
    update_time DATETIME,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS qualifications_early_warning_rule (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    tenant_id BIGINT,
    early_warning_time INT,
    push_user VARCHAR(1024),
    status INT,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS qualifications_import_record (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id VARCHAR(64),
    tenant_id BIGINT,
    admin_user VARCHAR(128),
    file_name VARCHAR(255),
    file_path VARCHAR(1024),
    img_zip_url VARCHAR(1024),
    img_zip_file_name VARCHAR(255),
    status INT DEFAULT 0,
    total_num INT,
    success_num INT,
    failed_num INT,
    result TEXT,
    err_data_url VARCHAR(1024),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Logistics configuration and orders
CREATE TABLE IF NOT EXISTS base_logistics_config (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    tenant_id BIGINT,
    rule_name VARCHAR(255),
    logistics_type VARCHAR(64),
    default_logistics VARCHAR(64),
    status TINYINT,
    create_time DATETIME,
    update_time DATETIME,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS base_logistics_config_poi (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    config_id BIGINT,
    tenant_id BIGINT,
    poi_id BIGINT,
    poi_name VARCHAR(255),
    city_id VARCHAR(64),
    city_name VARCHAR(255),
    province VARCHAR(64),
    city VARCHAR(64),
    district VARCHAR(64),
    address VARCHAR(255),
    goods_weight VARCHAR(32),
    tips VARCHAR(32),
    method VARCHAR(32),
    default_logistics VARCHAR(64),
    status TINYINT,
    create_time DATETIME,
    update_time DATETIME,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS base_logistics_poi_channel (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    poi_id BIGINT,
    logistics_type VARCHAR(64),
    channel_type VARCHAR(64),
    logistics_status VARCHAR(64),
    station_channel_id BIGINT,
    third_id VARCHAR(64),
    third_name VARCHAR(255),
    create_time DATETIME,
    update_time DATETIME,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_dict (
    id BIGINT NOT NULL AUTO_INCREMENT,
    data_type VARCHAR(64),
    data_code VARCHAR(64),
    data_value VARCHAR(255),
    pid VARCHAR(64),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Workflows
CREATE TABLE IF NOT EXISTS work_flow_info (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id VARCHAR(64),
    tenant_id BIGINT,
    flow_type INT,
    notify_url VARCHAR(512),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS work_flow_node (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id VARCHAR(64),
    flow_id VARCHAR(64),
    role_id VARCHAR(64),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS work_flow_link (
    id BIGINT NOT NULL AUTO_INCREMENT,
    flow_id VARCHAR(64),
    prev_node_id VARCHAR(64),
    next_node_id VARCHAR(64),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS work_flow_business (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id VARCHAR(64),
    flow_id VARCHAR(64),
    object_id VARCHAR(64),
    current_node_id VARCHAR(64),
    tenant_id BIGINT,
    shop_id BIGINT,
    status INT DEFAULT 0,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS work_flow_record (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id VARCHAR(64),
    flow_id VARCHAR(64),
    flow_bus_id VARCHAR(64),
    node_id VARCHAR(64),
    admin_user_id VARCHAR(64),
    role_id VARCHAR(64),
    tenant_id BIGINT,
    service_bus_id VARCHAR(64),
    shop_id BIGINT,
    status INT DEFAULT 0,
    remark VARCHAR(512),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Dictionaries, constant types, classifications, SKUs, merchants, mini apps, WeChat, DouYin, Alipay sign-in, ShangZhou
CREATE TABLE IF NOT EXISTS dictionary (
    id BIGINT NOT NULL AUTO_INCREMENT,
    type VARCHAR(16),
    name VARCHAR(64),
    value VARCHAR(64),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS constant_type (
    id BIGINT NOT NULL AUTO_INCREMENT,
    name VARCHAR(128),
    c_type INT,
    status INT DEFAULT 1,
    type INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS classification (
    id BIGINT NOT NULL AUTO_INCREMENT,
    name VARCHAR(128),
    parent_id BIGINT,
    status INT DEFAULT 1,
    type INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS m_sku (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    sku_code VARCHAR(64),
    sku_name VARCHAR(128),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS merchant (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    merchant_id VARCHAR(64),
    merchant_name VARCHAR(128),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS douyin_account (
    id INT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    client_key VARCHAR(128),
    client_secret VARCHAR(128),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wx_config (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    app_id VARCHAR(64),
    public_app_id VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS base_miniapp (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    status TINYINT,
    tenant_id BIGINT,
    tenant_name VARCHAR(128),
    company_name VARCHAR(128),
    miniapp_name VARCHAR(128),
    app_id VARCHAR(64),
    apply_status INT,
    apply_msg VARCHAR(255),
    isv_name VARCHAR(128),
    company_code_type VARCHAR(16),
    company_code VARCHAR(64),
    legal_persona_name VARCHAR(64),
    legal_persona_wechat VARCHAR(64),
    is_apply INT,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS base_isv_info (
    id BIGINT NOT NULL AUTO_INCREMENT,
    isv_name VARCHAR(128),
    app_id VARCHAR(64),
    ticket VARCHAR(255),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ali_auth (
    id INT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    app_id VARCHAR(64),
    private_key TEXT,
    ali_public_key TEXT,
    app_auth_token VARCHAR(128),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- POI activities and tags, Alipay shops, balances, bills and pay accounts
CREATE TABLE IF NOT EXISTS activity (
    id BIGINT NOT NULL AUTO_INCREMENT,
    name VARCHAR(255),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tag (
    id BIGINT NOT NULL AUTO_INCREMENT,
    name VARCHAR(255),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS poi_activity (
    id BIGINT NOT NULL AUTO_INCREMENT,
    poi_id BIGINT,
    activity_id BIGINT,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS poi_tag (
    id BIGINT NOT NULL AUTO_INCREMENT,
    poi_id BIGINT,
    tag_id BIGINT,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS poi_ali_shop (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    poi_id BIGINT,
    shop_id VARCHAR(64),
    status TINYINT,
    create_time DATETIME,
    update_time DATETIME,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS poi_balance (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    status INT,
    tenant_id BIGINT,
    balance DECIMAL(14,2),
    freeze_balance DECIMAL(14,2),
    poi_id BIGINT,
    account VARCHAR(255),
    type INT,
    account_type INT,
    bank_code VARCHAR(64),
    enc_true_name VARCHAR(255),
    open_id VARCHAR(128),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS poi_balance_record (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    status INT,
    tenant_id BIGINT,
    poi_id BIGINT,
    price DECIMAL(14,2),
    type INT,
    after_change_balance DECIMAL(14,2),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS poi_bill (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id BIGINT,
    status INT,
    tenant_id BIGINT,
    date DATE,
    channel_id INT,
    shop_id BIGINT,
    actual_income DECIMAL(14,2),
    pay_price DECIMAL(14,2),
    supplier_price DECIMAL(14,2),
    factory_supplier_price DECIMAL(14,2),
    admin_user_id BIGINT,
    factory_shop_id BIGINT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS poi_bill_order (
    id BIGINT NOT NULL AUTO_INCREMENT,
    status INT,
    poi_bill_id BIGINT,
    order_id BIGINT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS pay_account (
    id BIGINT NOT NULL AUTO_INCREMENT,
    account_name VARCHAR(255),
    type INT,
    poi_id BIGINT,
    status INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Shop factories, store factories, shop transfer config, new shop edit and key customers
CREATE TABLE IF NOT EXISTS store_factory (
    id BIGINT NOT NULL AUTO_INCREMENT,
    store_id BIGINT,
    factory_id BIGINT,
    status INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_transfer_config (
    id BIGINT NOT NULL,
    tenant_id BIGINT,
    source_poi BIGINT,
    source_shop BIGINT,
    target_shop BIGINT,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS key_customers (
    id BIGINT NOT NULL AUTO_INCREMENT,
    view_id VARCHAR(32),
    tenant_id BIGINT,
    customer_code VARCHAR(64),
    customer_name VARCHAR(255),
    customer_person_charge VARCHAR(64),
    customer_category VARCHAR(16),
    enterprise_city VARCHAR(255),
    credentials_type VARCHAR(16),
    back_name VARCHAR(16),
    pay_type VARCHAR(16),
    payment_type VARCHAR(16),
    agreement_goods VARCHAR(16),
    goods_type VARCHAR(16),
    attachment TEXT,
    shop_ids TEXT,
    create_date BIGINT,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS key_customers_log (
    id BIGINT NOT NULL AUTO_INCREMENT,
    tenant_id BIGINT,
    customers_view_id VARCHAR(32),
    type INT,
    update_columns VARCHAR(64),
    update_columns_name VARCHAR(64),
    old_value VARCHAR(255),
    new_value VARCHAR(255),
    admin_user_id BIGINT,
    admin_user VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
