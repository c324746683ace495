// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Store.find;
import static backend.Store.str;

/**
 * Sign-in, sign-up, OTP, password reset, tokens and sign-out: what SELoginActivity,
 * SESignUpActivity, SEVerifyOTPActivity, SEForgotPasswordActivity, SEGetOtpActivity,
 * SplashScreenActivity (refresh) and AuthInterceptor call.
 *
 * Errors are {"error": text} with a 4xx status; where the screens branch on it, the body also has
 * "status" (Archived, Blocked, Restricted) or "passwordPolicyMatched": false.
 */
public class AuthArea implements Area {

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.post("api/v3.6/auth/signin", this::signIn);
        r.post("api/v1/auth/signup", this::signUp);
        r.post("api/v1/auth/verify-otp", this::verifyOtp);
        r.post("api/v1/auth/match-otp", this::matchOtp);
        r.get("api/v1/auth/sendOtp/{userdetails}", this::sendOtp);
        r.post("api/v1/auth/forgot-password", this::forgotPassword);
        r.post("api/v1/auth/reset-password", this::resetPassword);
        r.get("api/v3.6/auth/refresh-token", this::refreshToken);
        r.get("api/v1/auth/refresh-token", this::refreshToken);
        r.get("api/v1/auth/signout", this::signOut);
        r.post("api/v1/auth/activate", this::activate);
        r.post("api/v4.1/users/otp/report", this::reportOtpIssue);
        r.post("api/v1/users/update-devices", this::updateDevices);
    }

    /** SELoginActivity.performLogin: body LoginRequestModel; success = User JSON + token headers. */
    Reply signIn(Req req) {
        String login = req.required("usernameOrMobile");
        String password = req.json().has("password") ? req.json().get("password").getAsString() : null;
        if (password == null || password.isEmpty()) throw new ApiError(400, "password is required");
        JsonObject u = store.findUser(login);
        if (u == null || !store.checkPassword(u, password)) {
            throw new ApiError(401, "Invalid username/mobile number or password");
        }
        checkApplication(req, u);
        String status = str(u, "status");
        if ("Blocked".equalsIgnoreCase(status)) {
            throw new ApiError(403, "Your account has been blocked. Please contact support").with("status", "Blocked");
        }
        if ("Archived".equalsIgnoreCase(status)) {
            throw new ApiError(403, "Your account was archived. Verify your mobile number to reactivate it")
                    .with("status", "Archived");
        }
        if ("Unverified".equalsIgnoreCase(status)) {
            store.issueOtp(u, "sign-in");
            return Reply.success("Your mobile number is not verified yet. An OTP has been sent to " + mask(u));
        }
        if (passwordPolicyError(password) != null) {
            throw new ApiError(403, "Your password does not meet the password policy. Please reset it")
                    .with("passwordPolicyMatched", false);
        }
        Store.Session s = store.newSession(u);
        u.addProperty("lastSignIn", Store.now());
        return new Reply(publicUser(u, s))
                .header("access_token", s.access)
                .header("refresh_token", s.refresh)
                .header("developer_key", store.seed("developerKey").getAsString());
    }

    /** SESignUpActivity.attemptSignUp: body SignUpRequestModel; success = {success, status}. */
    Reply signUp(Req req) {
        String app = application(req);
        String firstName = req.required("firstName");
        String lastName = req.required("lastName");
        String mobile = req.required("mobile");
        String email = req.field("email");
        String password = req.json().has("password") ? req.json().get("password").getAsString() : "";
        String company = req.field("companyName");
        if (!mobile.matches("\\d{6,15}")) throw new ApiError(400, "Please enter a valid mobile number");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "Please enter a valid e-mail address");
        }
        if ("retailer".equals(app) && company == null) throw new ApiError(400, "companyName is required");
        String policy = passwordPolicyError(password);
        if (policy != null) throw new ApiError(400, policy);
        String country = req.header("country");
        if (country != null && !countryOpen(country)) {
            throw new ApiError(403, "Registration is not available in your country").with("status", "Restricted");
        }
        JsonObject existing = store.findUser(mobile);
        if (existing == null && email != null) existing = store.findUser(email);
        if (existing != null) {
            String status = str(existing, "status");
            if ("Archived".equalsIgnoreCase(status)) {
                throw new ApiError(409, "This mobile number belongs to an archived account. Verify it to reactivate the account")
                        .with("status", "Archived");
            }
            if (!"Unverified".equalsIgnoreCase(status)) {
                throw new ApiError(409, "This mobile number or e-mail is already registered");
            }
            // Signing up again before verifying: the details are replaced and a new OTP is sent.
            store.setPassword(existing, password);
            existing.addProperty("firstName", firstName);
            existing.addProperty("lastName", lastName);
            store.issueOtp(existing, "sign-up");
            return signUpReply(existing);
        }
        JsonObject f = new JsonObject();
        f.addProperty("role", app);
        f.addProperty("firstName", firstName);
        f.addProperty("lastName", lastName);
        f.addProperty("mobile", mobile);
        f.addProperty("username", mobile);
        f.addProperty("email", email == null ? "" : email);
        if (company != null) f.addProperty("companyName", company);
        f.addProperty("locale", req.field("locale") == null ? "en-IN" : req.field("locale"));
        f.addProperty("countryCode", country == null ? "IND" : country.toUpperCase());
        f.addProperty("status", "Unverified");
        f.addProperty("rewardPoints", 0);
        f.addProperty("termsVersion", 0);
        f.addProperty("isExistingUser", false);
        f.addProperty("isProfileUpdateSkipped", false);
        JsonObject u = store.createUser(f, password);
        store.issueOtp(u, "sign-up");
        return signUpReply(u);
    }

    private Reply signUpReply(JsonObject u) {
        Reply r = Reply.success("Registration successful. An OTP has been sent to " + mask(u));
        r.body.getAsJsonObject().addProperty("status", str(u, "status"));
        return r;
    }

    /** SEVerifyOTPActivity.verifyOtp: verifies a sign-up / sign-in / reactivation OTP. */
    Reply verifyOtp(Req req) {
        JsonObject u = existingUser(req.required("usernameOrMobile"));
        store.checkOtp(u, req.required("otp"), true);
        String status = str(u, "status");
        String message;
        if ("Archived".equalsIgnoreCase(status)) {
            message = "Your account has been reactivated. Please sign in";
        } else {
            message = "Your mobile number has been verified";
        }
        if ("Archived".equalsIgnoreCase(status) || "Unverified".equalsIgnoreCase(status)) {
            u.addProperty("status", "Active");
        }
        u.addProperty("mobileVerified", true);
        Reply r = Reply.success("OTP verified successfully");
        r.body.getAsJsonObject().addProperty("message", message);
        return r;
    }

    /** SEGetOtpActivity.submitOtp: checks the password-reset OTP; it stays valid for reset-password. */
    Reply matchOtp(Req req) {
        JsonObject u = existingUser(req.required("usernameOrMobile"));
        store.checkOtp(u, req.required("otp"), false);
        return Reply.success("OTP verified");
    }

    /** Resend links of SEVerifyOTPActivity and SEGetOtpActivity: a new OTP for the user. */
    Reply sendOtp(Req req) {
        JsonObject u = existingUser(req.params.get("userdetails"));
        if ("Blocked".equalsIgnoreCase(str(u, "status"))) {
            throw new ApiError(403, "Your account has been blocked. Please contact support").with("status", "Blocked");
        }
        store.issueOtp(u, "resend");
        return Reply.success("OTP has been sent to " + mask(u));
    }

    /** SEForgotPasswordActivity: body ForgotPasswordRequestModel; sends the reset OTP. */
    Reply forgotPassword(Req req) {
        JsonObject u = existingUser(req.required("usernameOrMobile"));
        checkApplication(req, u);
        String status = str(u, "status");
        if ("Archived".equalsIgnoreCase(status)) {
            throw new ApiError(403, "Your account was archived. Verify your mobile number to reactivate it")
                    .with("status", "Archived");
        }
        if ("Blocked".equalsIgnoreCase(status)) {
            throw new ApiError(403, "Your account has been blocked. Please contact support").with("status", "Blocked");
        }
        store.issueOtp(u, "reset-password");
        return Reply.success("An OTP has been sent to " + mask(u));
    }

    /** The reset screen after SEGetOtpActivity: body ResetPasswordRequestModel. */
    Reply resetPassword(Req req) {
        JsonObject u = existingUser(req.required("usernameOrMobile"));
        JsonObject b = req.json();
        String newPassword = b.has("newPassword") ? b.get("newPassword").getAsString() : "";
        String verify = b.has("verifyPassword") ? b.get("verifyPassword").getAsString() : "";
        if (!newPassword.equals(verify)) throw new ApiError(400, "Passwords do not match");
        String policy = passwordPolicyError(newPassword);
        if (policy != null) throw new ApiError(400, policy).with("passwordPolicyMatched", false);
        store.checkOtp(u, req.required("otp"), true);
        store.setPassword(u, newPassword);
        store.revokeAll(u);
        if ("Unverified".equalsIgnoreCase(str(u, "status"))) u.addProperty("status", "Active");
        return Reply.success("Your password has been reset. Please sign in with the new password");
    }

    /** SplashScreenActivity.refreshAccessToken / AuthInterceptor: Authorization = refresh token. */
    Reply refreshToken(Req req) {
        Store.Session s = store.refresh(req.header("Authorization"));
        return Reply.success("Token refreshed")
                .header("access_token", s.access)
                .header("refresh_token", s.refresh);
    }

    /** RetailApi.signOut: Authorization = access token; that session ends. */
    Reply signOut(Req req) {
        store.signOut(req.header("Authorization"));
        return Reply.success("Signed out successfully");
    }

    /** SEVerifyOTPActivity.resendOtpForArchivedUser: body ArchivedUser; sends the reactivation OTP. */
    Reply activate(Req req) {
        JsonObject u = existingUser(req.required("usernameOrMobile"));
        if (!"Archived".equalsIgnoreCase(str(u, "status"))) throw new ApiError(400, "This account is not archived");
        store.issueOtp(u, "reactivate");
        return Reply.success("An OTP has been sent to " + mask(u));
    }

    /** SEVerifyOTPActivity.reportOtpIssue: body ReportOtpIssueModel {mobile, comment}. */
    Reply reportOtpIssue(Req req) {
        JsonObject report = new JsonObject();
        report.addProperty("_id", Store.newId());
        report.addProperty("mobile", req.required("mobile"));
        report.addProperty("comment", req.field("comment") == null ? "" : req.field("comment"));
        report.addProperty("created", Store.now());
        store.addOtpReport(report);
        return Reply.success("Your issue has been reported. Our team will contact you shortly");
    }

    /** SERegistrationIntentService.registerToken: body TokenResgistrationModel, after sign-in. */
    Reply updateDevices(Req req) {
        JsonObject u = store.authUser(req);
        String deviceId = req.required("deviceId");
        JsonArray devices = store.list(u, "devices");
        JsonObject device = find(devices, "deviceId", deviceId);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("deviceId", deviceId);
            devices.add(device);
        }
        device.addProperty("fcmToken", req.field("fcmToken"));
        device.addProperty("appVersion", req.field("appVersion"));
        device.addProperty("updated", Store.now());
        u.addProperty("fcmToken", req.field("fcmToken"));
        return Reply.success("Device registered");
    }

    // ---- helpers ----

    /** The User JSON that SELoginActivity maps onto database.model.User. */
    static JsonObject publicUser(JsonObject u, Store.Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", str(u, "_id"));
        o.addProperty("username", str(u, "username"));
        o.addProperty("mobile", str(u, "mobile"));
        o.addProperty("email", str(u, "email"));
        o.addProperty("firstName", str(u, "firstName"));
        o.addProperty("lastName", str(u, "lastName"));
        o.addProperty("name", (str(u, "firstName") + " " + nz(str(u, "lastName"))).trim());
        JsonArray roles = new JsonArray();
        roles.add(str(u, "role"));
        o.add("roles", roles);
        o.addProperty("locale", str(u, "locale"));
        o.addProperty("countryCode", str(u, "countryCode"));
        o.addProperty("provider", "local");
        o.addProperty("status", str(u, "status"));
        o.addProperty("created", str(u, "created"));
        o.addProperty("updated", Store.now());
        o.addProperty("__v", 0);
        o.addProperty("profileImage", nz(str(u, "profileImage")));
        o.addProperty("emailVerified", u.has("emailVerified") && u.get("emailVerified").getAsBoolean());
        o.add("areaOfFocus", u.has("areaOfFocus") ? u.get("areaOfFocus") : new JsonArray());
        o.add("areaOfInterest", u.has("areaOfInterest") ? u.get("areaOfInterest") : new JsonArray());
        o.addProperty("fcmToken", str(u, "fcmToken"));
        o.addProperty("profileUpdatePercentage", profilePercentage(u));
        o.addProperty("isExistingUser", u.has("isExistingUser") && u.get("isExistingUser").getAsBoolean());
        o.addProperty("isProfileUpdateSkipped", u.has("isProfileUpdateSkipped") && u.get("isProfileUpdateSkipped").getAsBoolean());
        o.addProperty("dob", str(u, "dob"));
        o.addProperty("jwtToken", s.refresh);
        return o;
    }

    /** Share of the profile fields that are filled in, as the profile screens show it. */
    static int profilePercentage(JsonObject u) {
        String[] keys = {"firstName", "lastName", "mobile", "email", "dob", "address"};
        int filled = 0;
        for (String k : keys) {
            if (u.has(k) && !u.get(k).isJsonNull() && !(u.get(k).isJsonPrimitive() && u.get(k).getAsString().isEmpty())) filled++;
        }
        return filled * 100 / keys.length;
    }

    private JsonObject existingUser(String key) {
        JsonObject u = store.findUser(key);
        if (u == null) throw new ApiError(404, "No account is registered with this mobile number or username");
        return u;
    }

    /** The applicationId of the body must be "electrician" or "retailer". */
    private static String application(Req req) {
        String app = req.required("applicationId");
        if (!app.equals("electrician") && !app.equals("retailer")) throw new ApiError(400, "Unknown applicationId " + app);
        return app;
    }

    /** An electrician account can't sign in to the retailer app and the other way round. */
    private static void checkApplication(Req req, JsonObject u) {
        String app = req.field("applicationId");
        if (app != null && !app.equals(str(u, "role"))) {
            throw new ApiError(403, "This account is registered as " + str(u, "role") + ", not as " + app);
        }
    }

    private boolean countryOpen(String iso3) {
        for (JsonElement c : store.seed("countries").getAsJsonArray()) {
            if (iso3.equalsIgnoreCase(str(c.getAsJsonObject(), "iso3"))) return true;
        }
        return false;
    }

    /** At least 8 characters with a letter and a digit; null when the password is fine. */
    static String passwordPolicyError(String password) {
        if (password == null || password.length() < 8 || !password.matches(".*[A-Za-z].*") || !password.matches(".*\\d.*")) {
            return "Password must have at least 8 characters, with letters and digits";
        }
        return null;
    }

    private static String mask(JsonObject u) {
        String m = nz(str(u, "mobile"));
        return m.length() > 4 ? "******" + m.substring(m.length() - 4) : m;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
