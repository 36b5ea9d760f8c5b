INSERT IGNORE INTO channel(id, view_id, name, status, type) VALUES
(1, 1, '美团外卖', 1, 1),
(2, 2, '饿了么外卖', 1, 1),
(3, 3, '百度外卖', 1, 1),
(4, 4, '百度物流', 1, 1),
(5, 5, '美零电商', 1, 1),
(18, 18, '线下门店', 1, 2),
(19, 19, '供应链', 1, 3),
(20, 20, '天街', 1, 1),
(21, 21, '口碑', 1, 1),
(22, 22, '抖音团购', 1, 1),
(23, 23, '美团团购', 1, 1);

INSERT IGNORE INTO printer_brand(id, brand_code, brand_name, param_key, param_name, status) VALUES
(1, 'SUNMI', '商米', 'deviceid', '设备SN号', 1),
(2, 'SUNMI', '商米', 'name', '门店名称', 1),
(3, 'JIABO', '佳博', 'deviceid', '终端编号', 1),
(4, 'JIABO', '佳博', 'name', '设备名称', 1);

-- system qualification types, listed for every tenant of industry 1
INSERT IGNORE INTO qualifications_type(id, view_id, tenant_id, qualifications_type_id, qualifications_type_name, qualifications_type_status, is_system) VALUES
(1, 1, 0, '0001', '营业执照', 1, 1),
(2, 2, 0, '0002', '食品经营许可证', 1, 1);

INSERT IGNORE INTO sys_dict(id, data_type, data_code, data_value) VALUES
(1, 'Region', '330000', '浙江省'),
(2, 'Region', '330100', '杭州市'),
(3, 'Region', '330106', '西湖区');

INSERT IGNORE INTO dictionary(id, type, name, value) VALUES
(1, '1', '中国工商银行', '1'),
(2, '1', '中国农业银行', '2'),
(3, '1', '中国银行', '3'),
(4, '1', '中国建设银行', '4'),
(5, '1', '交通银行', '5'),
(6, '2', '营业执照', '1'),
(7, '2', '身份证', '2');
