package com.norsanor.agencymanager.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

    /** Screens reject a missing, empty or blank field ("请输入手机号") and accept any visible text. */
    @Test
    public void missingEmptyAndBlankInputCountAsEmpty() {
        for (String empty : new String[]{null, "", "   ", "\t\n"}) {
            assertTrue(StringUtil.isNullOrEmpty(empty));
            assertFalse(StringUtil.isNotNull(empty));
        }
        for (String text : new String[]{"13800000000", " a ", "0"}) {
            assertFalse(StringUtil.isNullOrEmpty(text));
            assertTrue(StringUtil.isNotNull(text));
        }
    }
}
