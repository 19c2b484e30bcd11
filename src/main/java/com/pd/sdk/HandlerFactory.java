package com.pd.sdk;

public class HandlerFactory {

    /**
     * Returns null for any type other than 5 to 10; callers must check.
     */
    public static PushHandler create(int pushType) {
        PushHandler handler = null;
        switch (pushType) {
            case 5:
                handler = new PushHandlerType5();
                break;

            case 6:
                handler = new PushHandlerType6();
                break;
            // mz
            case 7:
                handler = new PushHandlerType7();
                break;

            case 8:
                handler = new PushHandlerType8();
                break;

            case 9:
                handler = new PushHandlerType9();
                break;
            // oppo
            case 10:
                handler = new PushHandlerType10();
                break;
            default:

                break;
        }
        return handler;
    }

}
