/*
 * Holds, for one resource code, the '@'-joined test ids and test data ids built by ABTestCache.
 * Equality and hash use only resCode, so two objects with the same code but different ids are
 * equal, and List.removeAll in ABTestProcess.closeByResCode matches entries by code alone.
 */
package com.uc.sdk.cms.abtest;

import cms.core.StringUtils;

public class ABTestData {

    private String resCode;

    private String testIds;

    private String testDataIds;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ABTestData)) {
            return false;
        }
        ABTestData that = (ABTestData) o;
        // Two objects that both have a null resCode are equal.
        return this.resCode != null ? this.resCode.equals(that.resCode) : that.resCode == null;
    }

    public String getResCode() {
        return resCode;
    }

    /**
     * Despite the singular name, returns the whole joined string, such as "t1_d1@t2_d2".
     */
    public String getTestDataId() {
        return testDataIds;
    }

    public String getTestId() {
        return testIds;
    }

    @Override
    public int hashCode() {
        return resCode != null ? resCode.hashCode() : 0;
    }

    public boolean isValid() {
        // Needs all three fields non-empty; the empty object that buildData returns for unusable
        // items fails this check.
        return StringUtils.isNotEmpty(resCode) && StringUtils.isNotEmpty(testDataIds) && StringUtils.isNotEmpty(testIds);
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setTestDataIds(String testDataIds) {
        this.testDataIds = testDataIds;
    }

    public void setTestIds(String testIds) {
        this.testIds = testIds;
    }
}
