/*
 * Immutable request body carrying a current password, a reason and a comment, serialized by Gson
 * under the names in the annotations. The constructor rejects null for all three. equals, hashCode
 * and toString are value-based over the same three fields.
 */
package oe;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class DeleteObjectBody implements Serializable {
    @SerializedName("comment")
    public final String comment;

    @SerializedName("currentPassword")
    public final String currentPassword;
    @SerializedName("reason")
    public final String reason;

    public DeleteObjectBody(String currentPassword, String reason, String comment) {
        // Kotlin's Intrinsics throws on null, which is why hashCode below can call hashCode on
        // each field without null checks.
        Intrinsics.checkNotNullParameter(currentPassword, "currentPassword");
        Intrinsics.checkNotNullParameter(reason, "reason");
        Intrinsics.checkNotNullParameter(comment, "comment");
        this.currentPassword = currentPassword;
        this.reason = reason;
        this.comment = comment;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeleteObjectBody)) {
            return false;
        }
        DeleteObjectBody deleteObjectBody = (DeleteObjectBody) other;
        // Fields are compared in order: currentPassword, reason, comment. The first mismatch
        // returns false.
        if (!Intrinsics.areEqual(this.currentPassword, deleteObjectBody.currentPassword)) {
            return false;
        }
        if (Intrinsics.areEqual(this.reason, deleteObjectBody.reason)) {
            return Intrinsics.areEqual(this.comment, deleteObjectBody.comment);
        }
        return false;
    }

    public int hashCode() {
        // Combines the three hashes with multiplier 31: (p*31 + r)*31 + c.
        return (((this.currentPassword.hashCode() * 31) + this.reason.hashCode()) * 31) + this.comment.hashCode();
    }

    public String toString() {
        // Prints all three field values as they are held.
        return "DeleteObjectBody(currentPassword=" + this.currentPassword + ", reason=" + this.reason + ", comment=" + this.comment + ")";
    }
}
