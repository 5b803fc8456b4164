package com.solvatro;

final class SettingInfo
    {
        public String webDomain;
        public String domain;
        public int webPort;
        public int port;
        final AtySetting owner;

		private SettingInfo(AtySetting atysetting)
		{
			this.owner = atysetting;
		}

		SettingInfo(AtySetting atysetting, byte unused)
		{
			this(atysetting);
		}
    }
