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
    PRIMARY KEY (id),
    UNIQUE KEY uk_shop_factory_shop (shop_id)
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

CREATE TABLE IF NOT EXISTS dictionary (
    id BIGINT NOT NULL AUTO_INCREMENT,
    type VARCHAR(16),
    name VARCHAR(64),
    value VARCHAR(64),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_dict (
    id BIGINT NOT NULL AUTO_INCREMENT,
    data_type VARCHAR(32),
    data_code VARCHAR(32),
    data_value VARCHAR(64),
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
