/*
 * Reads two values out of an authorisation result map. A null map or a missing "result" entry
 * leaves the fields null. The result string is split on "&", and every pair starting with
 * "result_code=" sets the code, so with duplicates the last one wins.
 */
package com.elraren.yiwu.Pay;

import java.util.Map;

/**
 * The result map of an Alipay authorisation: resultStatus, and the result_code inside result
 * ("key=value" pairs joined by "&"; removeBrackets strips the quotes around the values).
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                // Example: result_code="200" with removeBrackets gives 200; the length > 1 check
                // leaves a lone quote mark unchanged.
                if (removeBrackets && resultCode.startsWith("\"") && resultCode.endsWith("\"") && resultCode.length() > 1) {
                    resultCode = resultCode.substring(1, resultCode.length() - 1);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
