package com.hyphenate.easeui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class RegularUtilsTest {

    @Test
    public void shortNumbersStayAndQqIsMaskedInAnyCase() {
        assertFalse(RegularUtils.isIllegal("我住1203房，明早8点到"));
        assertEquals("加我**或**：*****", RegularUtils.replaceSensitiveStr("加我qq或QQ：88231"));
    }
}
