package com.zenvafen.app;

/**
 * Robolectric takes this in place of AppApplication in tests: it starts stubs/server on loopback first and points
 * the app's fixed addresses at it, and lets the step service bind (Robolectric binds no service by itself).
 */
public class TestAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        Stub.server();
        super.onCreate();
        Stub.bindServices(this);
    }
}
