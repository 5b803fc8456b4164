// Stand-in for the maker's update-check library (not served): a found update.
package com.df.dfautoupdate;

public class UpdateInfo {
}
