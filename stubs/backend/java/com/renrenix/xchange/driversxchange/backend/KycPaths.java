/*
 * Part of the backend replacement (see Backend): registration and KYC.
 */
package com.renrenix.xchange.driversxchange.backend;

import static com.renrenix.xchange.driversxchange.backend.Backend.error;
import static com.renrenix.xchange.driversxchange.backend.Backend.reply;

import java.util.LinkedHashMap;
import java.util.Map;

class KycPaths {
    /** The parts KycActivity uploads and the KYC_DATA names the profiles read them back under. */
    private static final String[][] PARTS = {{"AADHAR_NUMBER", "AADHAR_NUMBER"}, {"AADHAR_NAME", "AADHAR_NAME"},
            {"PAN_NUMBER", "PAN_NUMBER"}, {"PAN_NAME", "PAN_NAME"}, {"DL_NUMBER", "DL_NUMBER"}, {"DL_NAME", "DL_NAME"},
            {"ADDRESS_FULL", "ADDRESS_FULL"}, {"ADDRESS_LINE_2", "ADDRESS_LINE_2"},
            {"ADDRESS_PROOF_TYPE", "ADDRESS_PROOF_TYPE"}, {"kyc_state", "ADDRESS_STATE"}, {"kyc_city", "ADDRESS_CITY"},
            {"kyc_pincode", "ADDRESS_PINCODE"}, {"ADDRESS_ALTERNATE_IMAGE", "ADDRESS_IMAGE_FRONT"},
            {"AADHAR_IMAGE", "AADHAR_IMAGE_FRONT"}, {"AADHAR_IMAGE_BACK", "AADHAR_IMAGE_BACK"},
            {"PAN_IMAGE", "PAN_IMAGE_FRONT"}, {"PAN_IMAGE_BACK", "PAN_IMAGE_BACK"}, {"DL_IMAGE", "DL_IMAGE"},
            {"DL_IMAGE_BACK", "DL_IMAGE_BACK"}, {"ADDRESS_IMAGE", "ADDRESS_IMAGE_FRONT"},
            {"ADDRESS_IMAGE_BACK", "ADDRESS_IMAGE_BACK"}};

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("register", r -> {
            String type = r.param("account_type"), name = r.param("name").trim();
            if (name.isEmpty()) return error("Enter your Name");
            if (r.param("phone").isEmpty()) return error("No mobile number to register");
            if (!type.equals("DRIVER") && !type.equals("EMPLOYER")) return error("Select Driver or Employer");
            if (store.find("users", "PHONE", r.param("phone")) != null) return error("This number is already registered");
            Map<String, String> row = new LinkedHashMap<>(Map.of("ACCOUNT_TYPE", type, "NAME", name, "PHONE", r.param("phone"),
                    "EMAIL", r.param("email"), "DOB", r.param("dob"), "ADDRESS", r.param("address")));
            row.putAll(Map.of("COUNTRY_CODE", "91", "IMAGE_PATH", "", "LANGUAGE", "English", "STATUS", "1", "KYC_STATUS", "not_sub",
                    "disclaimer_clicked", "0", "MY_REFERRALS", "0", "my_creditscore", "0"));
            if (type.equals("EMPLOYER")) row.putAll(Map.of("COMPANY_NAME", name, "CONTACT_PERSON", name));
            Map<String, String> user = store.insert("users", row);
            user.put("MY_CODE", String.format("DX%04d", Integer.parseInt(user.get("ID"))));
            return reply("message", "Registered successfully", "login_data", LoginPaths.loginData(user));
        });
        backend.route("updatekycdata", r -> updateKyc(backend, r, "DRIVER"));
        backend.route("updatekycdataemployer", r -> updateKyc(backend, r, "EMPLOYER"));
    }

    /**
     * Stores the sent parts in the user's row under the names the profile reads back, the files as
     * served URLs; parts not sent (or empty) keep what was stored. The KYC is then to be verified.
     */
    private static Map<String, Object> updateKyc(Backend backend, Backend.Request r, String type) {
        Map<String, String> user = backend.store.user(r.param("user_id"));
        if (user == null || !type.equals(user.get("ACCOUNT_TYPE"))) {
            return reply("error", true, "error_message", "No " + type.toLowerCase() + " with this id");
        }
        for (String[] part : PARTS) {
            byte[] file = r.files.get(part[0]);
            if (file != null) {
                user.put(part[1], backend.serve("kyc" + user.get("ID") + "_" + r.fileNames.get(part[0]), file));
            } else if (!r.param(part[0]).isEmpty()) {
                user.put(part[1], r.param(part[0]));
            }
        }
        user.put("KYC_STATUS", "submitted");
        return reply("message", "KYC details submitted");
    }
}
