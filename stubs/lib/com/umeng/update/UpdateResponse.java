// Stand-in for Umeng update's UpdateResponse (com.umeng.update, not served): an update check result.
package com.umeng.update;

public class UpdateResponse {
}
