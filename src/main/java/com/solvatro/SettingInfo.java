/*
 * Web and TCP domains and ports filled in by UpdateDomainTask; fields never set stay null or 0.
 */
package com.solvatro;

final class SettingInfo
    {
        public String webDomain;
        public String domain;
        public int webPort;
        public int port;
        final AtySetting owner;

		SettingInfo(AtySetting owner)
		{
			this.owner = owner;
		}
    }
