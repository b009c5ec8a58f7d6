-- The report catalogue that ReportManagerImpl reads.
CREATE SCHEMA IF NOT EXISTS dpl_owner;

CREATE TABLE IF NOT EXISTS dpl_owner.gn_rep_header (
    rep_id       numeric,
    rep_module   numeric,
    rep_title_ar text,
    rep_path     text,
    rep_params   text
);
