// Stand-in for the networking library's gender enum (library not available here).
package tn.network.core.models.data.profile;

public enum Gender {
    MALE("male"),
    FEMALE("female");

    private final String name;

    Gender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
