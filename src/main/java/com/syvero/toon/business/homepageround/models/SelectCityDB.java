package com.syvero.toon.business.homepageround.models;

import com.syvero.toon.common.dao.entity.SelectCity;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities the nearby search can be limited to, with their administrative codes: the
 * municipalities, the provincial capitals and the other large cities, in the order of their codes.
 */
public class SelectCityDB {

    private static final String[][] CITIES = {
            {"北京", "110000"}, {"天津", "120000"}, {"石家庄", "130100"}, {"太原", "140100"},
            {"呼和浩特", "150100"}, {"沈阳", "210100"}, {"大连", "210200"}, {"长春", "220100"},
            {"哈尔滨", "230100"}, {"上海", "310000"}, {"南京", "320100"}, {"苏州", "320500"},
            {"杭州", "330100"}, {"宁波", "330200"}, {"合肥", "340100"}, {"福州", "350100"},
            {"厦门", "350200"}, {"南昌", "360100"}, {"济南", "370100"}, {"青岛", "370200"},
            {"郑州", "410100"}, {"武汉", "420100"}, {"长沙", "430100"}, {"广州", "440100"},
            {"深圳", "440300"}, {"南宁", "450100"}, {"海口", "460100"}, {"重庆", "500000"},
            {"成都", "510100"}, {"贵阳", "520100"}, {"昆明", "530100"}, {"拉萨", "540100"},
            {"西安", "610100"}, {"兰州", "620100"}, {"西宁", "630100"}, {"银川", "640100"},
            {"乌鲁木齐", "650100"}};

    private static final SelectCityDB INSTANCE = new SelectCityDB();

    public static SelectCityDB getInstance() {
        return INSTANCE;
    }

    /**
     * @return every city, in the order of their codes
     */
    public List<SelectCity> getCityList() {
        List<SelectCity> list = new ArrayList<>();
        for (String[] city : CITIES) {
            list.add(city(city));
        }
        return list;
    }

    /**
     * @return the cities of this name (with or without the trailing 市); empty for none
     */
    public List<SelectCity> getCityListOfName(String name) {
        List<SelectCity> list = new ArrayList<>();
        if (name == null) {
            return list;
        }
        String bare = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (String[] city : CITIES) {
            if (city[0].equals(bare)) {
                list.add(city(city));
            }
        }
        return list;
    }

    private static SelectCity city(String[] row) {
        SelectCity city = new SelectCity();
        city.setName(row[0]);
        city.setCode(row[1]);
        return city;
    }
}
