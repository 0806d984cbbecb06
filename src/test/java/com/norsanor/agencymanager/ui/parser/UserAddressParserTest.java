/*
 * Feeds JSON reply strings to UserAddressParser and UserSearchAddressParser and checks the beans
 * they return. List entries keep the order of the reply. A reply with no "data" key leaves the
 * list null, and an empty string gives a UserAddress whose retValue is -10000 and whose list is
 * null. A searched place that lacks an "address" key stays in the list with a null address.
 */
package com.norsanor.agencymanager.ui.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norsanor.agencymanager.ui.bean.UserAddress;
import com.norsanor.agencymanager.ui.bean.UserAddressData;
import com.norsanor.agencymanager.ui.bean.UserSearchAddress;

import org.junit.Test;

public class UserAddressParserTest {

    @Test
    public void replyBecomesAddressListInOrder() {
        // parse returns a general type, so the result is cast to the bean this parser builds.
        UserAddress m = (UserAddress) new UserAddressParser().parse("{\"retValue\":0,\"retMessage\":\"ok\",\"data\":["
                + "{\"id\":\"7\",\"name\":\"张三\",\"mobile\":\"13800000000\",\"address\":\"1号\",\"def\":\"1\",\"distance\":\"0.5\"},"
                + "{\"id\":\"8\",\"name\":\"李四\"}]}");
        assertEquals(0, m.retValue);
        assertEquals("ok", m.retMessage);
        assertEquals(2, m.data.size());
        UserAddressData first = m.data.get(0);
        assertEquals("7", first.id);
        assertEquals("张三", first.name);
        assertEquals("13800000000", first.mobile);
        assertEquals("1", first.def);
        assertEquals("0.5", first.distance);
        // The second entry carries only id and name but is still parsed as a full entry in second
        // place.
        assertEquals("8", m.data.get(1).id);
    }

    @Test
    public void replyWithoutDataLeavesListUnsetAndEmptyReplyKeepsDefaults() {
        UserAddress noData = (UserAddress) new UserAddressParser().parse("{\"retValue\":3,\"retMessage\":\"未登录\"}");
        assertEquals(3, noData.retValue);
        assertNull(noData.data);
        // The empty string yields a bean rather than an exception, and it keeps the bean's initial
        // values.
        UserAddress empty = (UserAddress) new UserAddressParser().parse("");
        assertEquals(-10000, empty.retValue);
        assertNull(empty.data);
    }

    @Test
    public void aSearchedPlaceWithoutAddressKeepsTheList() {
        UserSearchAddress m = (UserSearchAddress) new UserSearchAddressParser().parse("{\"retValue\":1,\"data\":["
                + "{\"name\":\"文三路数码城\",\"district\":\"西湖区\",\"address\":\"文三路\",\"location\":\"120.1290,30.2790\"},"
                + "{\"name\":\"西湖\",\"district\":\"西湖区\",\"location\":\"120.1480,30.2420\"}]}");
        assertEquals(2, m.data.size());
        assertEquals("文三路", m.data.get(0).address);
        assertEquals("西湖", m.data.get(1).name);
        // The missing key leaves the field null; the entry is neither dropped nor filled from
        // another field.
        assertNull(m.data.get(1).address);
    }
}
