/*
 * A SAX handler that builds the province, city and district tree; read getDataList after parsing
 * ends. Each province element appends a ProvinceModel, each city is added to the last province,
 * and each district is added to the last city of that province. Elements therefore must arrive
 * nested in document order.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads assets/province_data.xml: province elements holding city elements holding district
 * elements, each with a name attribute.
 */
public class XmlParserHandler extends DefaultHandler {
    private List<ProvinceModel> provinceList = new ArrayList<>();

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = attributes.getValue("name");
        if ("province".equals(qName)) {
            provinceList.add(new ProvinceModel(name));
        } else if ("city".equals(qName)) {
            // A city or district that comes before any province makes get(-1) throw
            // IndexOutOfBoundsException.
            List<CityModel> cities = provinceList.get(provinceList.size() - 1).getCityList();
            cities.add(new CityModel(name));
        } else if ("district".equals(qName)) {
            List<CityModel> cities = provinceList.get(provinceList.size() - 1).getCityList();
            cities.get(cities.size() - 1).getDistrictList().add(new DistrictModel(name));
        }
    }
}
