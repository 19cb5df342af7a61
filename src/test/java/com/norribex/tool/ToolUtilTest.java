/*
 * Checks the mobile and email rules that sign-in and sign-up use: an 11-digit number passes and a
 * 10-digit one fails, an address with a dotted domain passes and one without fails.
 */
package com.norribex.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 登录和注册所依赖的账号规则 */
@RunWith(RobolectricTestRunner.class)
public class ToolUtilTest {

	@Test
	public void mobileAndEmailRules() {
		assertTrue(ToolUtil.isValidMobile("13800138000"));
		assertFalse(ToolUtil.isValidMobile("1380013800"));
		assertTrue(ToolUtil.isValidEmail("a.b@example.com"));
		assertFalse(ToolUtil.isValidEmail("a.b@example"));
	}
}
