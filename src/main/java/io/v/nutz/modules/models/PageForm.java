/*
 * The screen's query form: filter values by column, and the column and direction to sort by.
 */
package io.v.nutz.modules.models;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;
import org.nutz.lang.Strings;

@Data
public class PageForm {

    private Map<String, Object> filter = new LinkedHashMap<>();

    private String sort;

    private String order = "asc";

    /**
     * 表单未指定排序时按该列升序
     */
    public void defaultSortAsc(String column) {
        if (Strings.isBlank(sort)) {
            sort = column;
            order = "asc";
        }
    }
}
