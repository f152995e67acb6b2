// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.core;

public class ContactData {
    public PersonNameData name;
    public String organization;
    public String title;
    public PhoneData[] phones;
    public EmailData[] emails;
    public String[] urls;
    public AddressData[] addresses;
}
