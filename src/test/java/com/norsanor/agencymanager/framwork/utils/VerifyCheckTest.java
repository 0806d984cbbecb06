/*
 * Exercises VerifyCheck's static form validators on accepted and refused inputs, each test
 * covering the bounds of one rule.
 */
package com.norsanor.agencymanager.framwork.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The checks generation B's forms run before they send anything: login, register and forgotten
 * password (phone, password), the store form (phone) and the bank-card form (card, ID, phone).
 */
public class VerifyCheckTest {

    @Test
    public void phoneIsElevenDigitsStartingWith13To19() {
        assertTrue(VerifyCheck.isMobilePhoneVerify("13800000001"));
        assertTrue(VerifyCheck.isMobilePhoneVerify("19912345678"));
        // A second digit of 2 is outside 3–9. Ten or twelve digits and empty input are refused as
        // well.
        assertFalse(VerifyCheck.isMobilePhoneVerify("12800000001"));
        assertFalse(VerifyCheck.isMobilePhoneVerify("1380000000"));
        assertFalse(VerifyCheck.isMobilePhoneVerify("138000000012"));
        assertFalse(VerifyCheck.isMobilePhoneVerify(""));
    }

    @Test
    public void passwordIsSixToSixteenLettersOrDigits() {
        assertTrue(VerifyCheck.isPasswordVerify("123456"));
        // Sixteen characters is the upper bound; the refused string below has one digit more.
        assertTrue(VerifyCheck.isPasswordVerify("abcDEF1234567890"));
        assertFalse(VerifyCheck.isPasswordVerify("12345"));
        assertFalse(VerifyCheck.isPasswordVerify("abcDEF12345678901"));
        // Spaces and Chinese characters are refused, and null gives false rather than an
        // exception.
        assertFalse(VerifyCheck.isPasswordVerify("1234 56"));
        assertFalse(VerifyCheck.isPasswordVerify("密码123456"));
        assertFalse(VerifyCheck.isPasswordVerify(null));
    }

    @Test
    public void bankCardNeedsItsLuhnCheckDigit() {
        assertTrue(VerifyCheck.checkBankCard("6222021234567890128"));
        assertTrue(VerifyCheck.checkBankCard("4111111111111111"));
        // This is the first number with its last digit changed from 8 to 3, so only the check
        // digit is wrong.
        assertFalse(VerifyCheck.checkBankCard("6222021234567890123"));
        assertFalse(VerifyCheck.checkBankCard("62220212345678901a8"));
        assertFalse(VerifyCheck.checkBankCard("42"));
    }

    @Test
    public void idCardNeedsARealBirthDateAndItsCheckCharacter() {
        assertTrue(VerifyCheck.isIDCardVerify("11010519491231002X"));
        // The check character X is accepted in either case; replacing it with 1 fails.
        assertTrue(VerifyCheck.isIDCardVerify("11010519491231002x"));
        assertFalse(VerifyCheck.isIDCardVerify("110105194912310021"));
        // 30 February, with a correct check character
        assertFalse(VerifyCheck.isIDCardVerify("440301199002301233"));
        // Sixteen characters is too short to be accepted.
        assertFalse(VerifyCheck.isIDCardVerify("1101051949123100"));
    }
}
