/*
 * Manages city records over Dubbo. It stores them through the city DAO, looks them up by id, name
 * or code, and converts between the City entity and CityDto with hand-written field copies.
 * Filtered list queries pass through dto2do, then the DAO, then doList2DtoList and do2dto. A
 * tenant's cities are found by asking the shop service for the tenant's shops and loading the
 * cities those shops reference.
 */
package com.base.server.service;

import com.base.server.common.constants.CommonConstant;
import com.base.server.common.dto.CityDto;
import com.base.server.common.model.City;
import com.base.server.common.model.CityEntity;
import com.base.server.common.model.ShopEntity;
import com.base.server.common.service.BaseCityService;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.vo.ShopAllVo;
import com.base.server.dao.CityDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@DubboService
public class BaseCityServiceImpl implements BaseCityService {

	private static final Logger log = LoggerFactory.getLogger(BaseCityServiceImpl.class);

	@Autowired
	private CityDao cityDao;
	@Autowired
	private BaseShopService baseShopService;

	/**
	 * Works as an upsert keyed on the city id: an existing row is updated and a missing one
	 * inserted. The lookup and the write run in one transaction.
	 */
	@Transactional
	public void save(City city) {
		// 检测是否更新
		City cityDB = cityDao.getById(city.getId());
		if (cityDB == null) {
			cityDao.insert(city);
		} else {
			cityDao.update(city);
		}
	}

	/**
	 * 写入
	 * 
	 * @param city
	 */
	public void saveCity(City city) {
		// Unlike save, this calls the DAO's insertCity with no prior existence check.
		cityDao.insertCity(city);
	}

	/**
	 * 获取ById
	 * 
	 * @param id
	 * @return
	 */
	@Override
	public City getById(Long id) {
		return cityDao.getById(id);
	}

	public City getByName(String name) {
		return cityDao.getByName(name);
	}

	/**
	 * 获取城市列表
	 * 
	 * @return
	 */
	public List<City> getList() {
		return cityDao.getList();
	}
	
	public List<CityDto> getCityList(CityDto cityDto) {
		City city = this.dto2do(cityDto);
		List<City> cityList = cityDao.getCityList(city);
		return this.doList2DtoList(cityList);		
	}
	
	/**
	 * The no-argument form filters only on CommonConstant.CITY_STATUS_NORMAL, and every other
	 * filter field is left null.
	 */
	public List<CityDto> getCityList() {
		CityDto cityDto = new CityDto();
		cityDto.setStatus(CommonConstant.CITY_STATUS_NORMAL);
		return this.getCityList(cityDto);		
	}

	/**
	 * 获取城市总数
	 * 
	 * @return
	 */
	public Integer getCount() {
		return cityDao.getCount();
	}
	/**
	 * 获取城市，城市店铺
	 * 
	 * @return
	 */
	@Override
	public List<CityEntity> getCityShop(Long tenantId) {
		return cityDao.getCityShop(tenantId);
	}

	public String getByCityCode(String cityCode) {
		return cityDao.getByCityCode(cityCode);
	}
	
	/**
	 * 编码转换：dto to do
	 * @param cityDto
	 * @return
	 */
	private City dto2do(CityDto cityDto) {		
		City city = new City();
		// A null DTO yields a new empty City, so the list query then runs with every field at its
		// default.
		if (Objects.isNull(cityDto)) {
			return city;
		}
		
		city.setViewId(cityDto.getViewId());
		city.setName(cityDto.getName());
		city.setEnglishName(cityDto.getEnglishName());
		// Status is copied only when present, so a null in the DTO leaves whatever status a new
		// City already holds.
		if (Objects.nonNull(cityDto.getStatus())) {
			city.setStatus(cityDto.getStatus());
		}
		city.setDdCode(cityDto.getDdCode());
		city.setPictureUrl(cityDto.getPictureUrl());
		city.setCityCode(cityDto.getCityCode());

		return city;
	}
	
	/**
	 * 编码转换：do to dto
	 * @param city
	 * @return
	 */
	private CityDto do2dto(City city) {
		CityDto cityDto = new CityDto();
		if (Objects.isNull(city)) {
			return cityDto;
		}
		
		// The id is not copied. Only viewId, the two names, status, the two codes and the picture
		// URL reach the DTO.
		cityDto.setViewId(city.getViewId());
		cityDto.setName(city.getName());
		cityDto.setEnglishName(city.getEnglishName());
		cityDto.setStatus(city.getStatus());
		cityDto.setDdCode(city.getDdCode());
		cityDto.setPictureUrl(city.getPictureUrl());
		cityDto.setCityCode(city.getCityCode());

		return cityDto;
	}
	
	private List<CityDto> doList2DtoList(List<City> cityList) {
		List<CityDto> cityDtoList = new ArrayList<>();
		// Null or empty input gives an empty list, never null.
		if (CollectionUtils.isEmpty(cityList)) {
			return cityDtoList;
		}
		for (City city : cityList) {
			cityDtoList.add(this.do2dto(city));
		}
		
		return cityDtoList;
	}

	@Override
	public List<City> getCityByTenantId(Long tenantId) {

		// A tenant with no shop in a normal status gets an empty list, and the city DAO is not
		// called.
		List<ShopAllVo> shopAllVoList = baseShopService.getShopByTenantIdAndStatusListAndGroupType(tenantId, ShopEntity.NORMAL_STATUS_TYPE_LIST, 2);
		if (CollectionUtils.isEmpty(shopAllVoList)) {
			return new ArrayList<>(1);
		}
		// distinct is applied to the shop objects before their city ids are extracted.
		List<Integer> cityIdList = shopAllVoList.stream().distinct().map(x-> x.getCity()).collect(Collectors.toList());
		return this.getByIdList(cityIdList);
	}

	@Override
	public List<City> getByIdList(List<Integer> cityIdList) {
		return cityDao.getByIdList(cityIdList);
	}

	@Override
	public City getCityByCode(String cityCode) {
		return cityDao.getCityByCode(cityCode);
	}

	@Override
	public List<String> getByIds(String cityIds) {
		return cityDao.getByIds(cityIds);
	}
}
