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
