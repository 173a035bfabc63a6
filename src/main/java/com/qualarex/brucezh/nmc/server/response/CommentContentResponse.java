/*
 * Holds one comment on a tutorial or work, with the author and the author's organisation nested as
 * Member and then Organization. A list flag, icon, lives on the object but is not part of the
 * reply.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * A comment of a tutorial or a work (api/TutorialComments/Search, api/WorkComments/Search).
 */
public class CommentContentResponse implements Serializable {
    private String Id;
    private String Content;
    private String CreatedDate;
    /**
     * The comment's own picture, separate from the author's avatar in Member.
     */
    private String ImageUrl;
    /**
     * Either Member or its Organization can be null if the reply omits them, so a name lookup such
     * as getMember().getOrganization().getName() must check each level.
     */
    private MemberBean Member;

    /** Kept by the list: whether the row shows its image. */
    private boolean icon;

    public boolean isIcon() {
        return icon;
    }

    public void setIcon(boolean icon) {
        this.icon = icon;
    }

    public String getId() {
        return Id;
    }

    public String getContent() {
        return Content;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public MemberBean getMember() {
        return Member;
    }

    /**
     * Carries only what a comment row shows: name, avatar and organisation.
     */
    public static class MemberBean implements Serializable {
        private String Name;
        private String ImageUrl;
        private OrganizationBean Organization;

        public String getName() {
            return Name;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public OrganizationBean getOrganization() {
            return Organization;
        }

        public static class OrganizationBean implements Serializable {
            private String Name;

            public String getName() {
                return Name;
            }
        }
    }
}
