/*
 * Maps a push type number to a FeatureCheck for ChannelAvailability to query; HandlerFactory uses
 * the same numbers for the matching handlers.
 */
package com.pd.sdk;

public class ChannelCheckerFactory {

    /**
     * Only pushType 5 through 10 yield a checker, each constructed with that same type; any other
     * value returns null, which ChannelAvailability treats as unavailable.
     */
    public static FeatureCheck create(int pushType) {
        FeatureCheck checker = null;
        switch (pushType) {
            case 5:
                checker = new XiaomiChannelChecker(pushType);
                break;

            case 6:
                checker = new HuaweiChannelChecker(pushType);
                break;
            // mz
            case 7:
                checker = new MeizuChannelChecker(pushType);
                break;

            case 8:
                checker = new FcmChannelChecker(pushType);
                break;

            case 9:
                checker = new VivoChannelChecker(pushType);
                break;
            // oppo
            case 10:
                checker = new OppoChannelChecker(pushType);
                break;
            default:

                break;
        }
        return checker;
    }

}
