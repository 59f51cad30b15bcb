package com.valneria.vkan.business.http;

/**
 * Where the API lives when no other address has been switched to (the value kept under
 * AppStorage.prefSwitchIp): the online base url of HttpServicePath.
 */
public class ApiUrls {
    public static final String defaultHost = "http://v20.service.example/api.php";
}
