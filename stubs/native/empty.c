/* Stand-in for the engines' native libraries (libopenconnect, libstoken, libandroidbridge) that the
   Application loads with System.loadLibrary: the real ones are Android builds that can't be had here.
   Built empty for this machine by build/resources.sh so that loading succeeds on the JVM. */
int native_stand_in;
