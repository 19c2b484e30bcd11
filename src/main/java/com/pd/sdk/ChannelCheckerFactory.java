package com.pd.sdk;

public class ChannelCheckerFactory {

    /**
     * Returns null for any pushType outside 5 to 10; each checker is given its own type.
     */
    public static FeatureCheck create(int pushType) {
        FeatureCheck checker = null;
        switch (pushType) {
            case 5:
                checker = new ChannelCheckerType5(pushType);
                break;

            case 6:
                checker = new ChannelCheckerType6(pushType);
                break;
            // mz
            case 7:
                checker = new ChannelCheckerType7(pushType);
                break;

            case 8:
                checker = new ChannelCheckerType8(pushType);
                break;

            case 9:
                checker = new ChannelCheckerType9(pushType);
                break;
            // oppo
            case 10:
                checker = new ChannelCheckerType10(pushType);
                break;
            default:

                break;
        }
        return checker;
    }

}
