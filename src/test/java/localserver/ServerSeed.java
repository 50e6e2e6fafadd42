package localserver;

/**
 * What only the server's operators or a real payment could change on the local server, done by a test:
 * a course bought, an activation code handed out, a newer question bank released, a download that fails.
 */
public class ServerSeed {

    public static void buyCourse(String phone, String courseId) {
        Store.accounts.get(phone).courses.add(courseId);
    }

    public static void addActivationCode(String code, String productType) {
        Store.activationCodes.put(code, productType);
    }

    public static void releaseBank(String productType, String dbVersion) {
        Store.products.get(productType).addProperty("dbVersion", dbVersion);
    }

    /** Puts another answer on a path (a download that breaks on the way); returns the one it replaces. */
    public static LocalServer.Route route(String path, LocalServer.Route route) {
        return LocalServer.ROUTES.put(path, route);
    }
}
